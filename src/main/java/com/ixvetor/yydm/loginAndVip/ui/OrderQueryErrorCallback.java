package com.ixvetor.yydm.loginAndVip.ui;

import com.ixvetor.yydm.ViewIds;
import com.ixvetor.yydm.loginAndVip.model.User;
import com.ixvetor.yydm.user.UserManager;
import com.ixvetor.yydm.user.VipTypeHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import g.a.a.e.c;

import h.x.d.j_2;

final class OrderQueryErrorCallback<T> implements c<Throwable> {
    final VipActivity vipActivity;
    final String orderNo;

    OrderQueryErrorCallback(VipActivity vipActivity, String orderNo) {
        this.vipActivity = vipActivity;
        this.orderNo = orderNo;
    }

    @Override
    public final void a(Throwable it) {
        vipActivity.dismissProgress();
        // Query again after a second while retries remain
        if (vipActivity.getVipCount() > 0) {
            vipActivity.setVipCount(vipActivity.getVipCount() - 1);
            ((QMUITopBarLayout) vipActivity.findCachedView(ViewIds.topBar)).postDelayed(new RetryQueryOnErrorTask(this), 1000L);
        } else {
            // Out of retries: mark the current user as VIP locally and flag the failed activation
            vipActivity.dismissProgress();
            User user = UserManager.getInstance().getCurUser();
            j_2.d(user, "user");
            user.setIsVip(1);
            user.setVipType(VipTypeHelper.getVipTypeCode(vipActivity.getCurVipType()));
            user.setOrderNo(orderNo);
            user.setOpenVipFaild(true);
            vipActivity.notifyVipOpened(user);
        }
    }
}
