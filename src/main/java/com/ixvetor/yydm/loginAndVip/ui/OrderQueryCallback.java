package com.ixvetor.yydm.loginAndVip.ui;

import com.ixvetor.yydm.ViewIds;
import com.ixvetor.yydm.loginAndVip.model.ApiModel;
import com.ixvetor.yydm.loginAndVip.model.User;
import com.ixvetor.yydm.user.UserManager;
import com.ixvetor.yydm.user.VipTypeHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import g.a.a.e.c;

import h.x.d.j_2;

final class OrderQueryCallback<T> implements c<ApiModel> {
    final VipActivity vipActivity;
    final String orderNo;

    OrderQueryCallback(VipActivity vipActivity, String orderNo) {
        this.vipActivity = vipActivity;
        this.orderNo = orderNo;
    }

    @Override
    public final void a(ApiModel apiModel) {
        vipActivity.dismissProgress();
        User user;
        j_2.d(apiModel, "apiModel");
        if (apiModel.getCode() == 200) {
            user = apiModel.getObj();
            j_2.d(user, "user");
            User loginUser = UserManager.getInstance().getCurUser();
            j_2.d(loginUser, "UserManager.getInstance().curUser");
            user.setPassword(loginUser.getPassword());
        } else {
            // Query again after a second while retries remain
            if (vipActivity.getVipCount() > 0) {
                vipActivity.setVipCount(vipActivity.getVipCount() - 1);
                ((QMUITopBarLayout) vipActivity.findCachedView(ViewIds.topBar)).postDelayed(new RetryQueryTask(this), 1000L);
                return;
            } else {
                // Out of retries: mark the current user as VIP locally and flag the failed activation
                vipActivity.dismissProgress();
                User curUser = UserManager.getInstance().getCurUser();
                j_2.d(curUser, "user");
                curUser.setIsVip(1);
                curUser.setVipType(VipTypeHelper.getVipTypeCode(vipActivity.getCurVipType()));
                curUser.setOrderNo(orderNo);
                curUser.setOpenVipFaild(true);
                user = curUser;
            }
        }
        vipActivity.notifyVipOpened(user);
    }
}
