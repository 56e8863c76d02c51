/*
 * Handles the reply to a VIP order-status query for one order number. Code 200 passes the returned
 * user to VipActivity.onVipOpened, after setting on it the password of the current session's user.
 * Any other code uses one unit of the activity's retry counter and queries again a second later.
 * Once the counter is zero, the current user is marked as VIP locally, tagged with the order
 * number and a failed-activation flag, and passed on instead. OrderQueryErrorCallback draws from
 * the same counter.
 */
package com.ixvetor.yydm.loginAndVip.ui;

import com.ixvetor.yydm.ViewIds;
import com.ixvetor.yydm.loginAndVip.model.ApiModel;
import com.ixvetor.yydm.loginAndVip.model.User;
import com.ixvetor.yydm.user.UserManager;
import com.ixvetor.yydm.user.VipTypeHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import io.reactivex.rxjava3.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

final class OrderQueryCallback implements Consumer<ApiModel> {
    final VipActivity vipActivity;
    final String orderNo;

    OrderQueryCallback(VipActivity vipActivity, String orderNo) {
        this.vipActivity = vipActivity;
        this.orderNo = orderNo;
    }

    @Override
    public final void accept(ApiModel apiModel) {
        VipActivity.hideLoading(vipActivity);
        User user;
        Intrinsics.checkNotNullExpressionValue(apiModel, "apiModel");
        if (apiModel.getCode() == 200) {
            user = apiModel.getObj();
            Intrinsics.checkNotNullExpressionValue(user, "user");
            User loginUser = UserManager.getInstance().getCurUser();
            Intrinsics.checkNotNullExpressionValue(loginUser, "UserManager.getInstance().curUser");
            user.setPassword(loginUser.getPassword());
        } else {
            // Query again after a second while retries remain
            if (VipActivity.getVipCount(vipActivity) > 0) {
                // Example: with the counter at 3, the first three non-200 replies each decrement
                // it and query again. The fourth finds 0 and takes the fallback branch.
                VipActivity.setVipCount(vipActivity, VipActivity.getVipCount(vipActivity) - 1);
                ((QMUITopBarLayout) vipActivity.findCachedView(ViewIds.topBar)).postDelayed(new RetryQueryTask(this), 1000L);
                // Returning here skips onVipOpened, because the reply to the new query decides the
                // outcome.
                return;
            } else {
                // Out of retries: mark the current user as VIP locally and flag the failed activation
                VipActivity.hideLoading(vipActivity);
                User curUser = UserManager.getInstance().getCurUser();
                Intrinsics.checkNotNullExpressionValue(curUser, "user");
                curUser.setIsVip(1);
                curUser.setVipType(VipTypeHelper.getVipTypeCode(VipActivity.getCurVipType(vipActivity)));
                curUser.setOrderNo(orderNo);
                curUser.setOpenVipFaild(true);
                user = curUser;
            }
        }
        VipActivity.onVipOpened(vipActivity, user);
    }
}
