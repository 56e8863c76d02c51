/*
 * Handles a failed order-status request, meaning an exception rather than a reply, under the same
 * policy as OrderQueryCallback. While VipActivity's shared retry counter is positive, it
 * decrements the counter and queries again after one second. Once the counter is used up, it marks
 * the current user as VIP with the order number and a failed-activation flag, then hands that user
 * to onVipOpened.
 */
package com.ixvetor.yydm.loginAndVip.ui;

import com.ixvetor.yydm.ViewIds;
import com.ixvetor.yydm.loginAndVip.model.User;
import com.ixvetor.yydm.user.UserManager;
import com.ixvetor.yydm.user.VipTypeHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import io.reactivex.rxjava3.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

final class OrderQueryErrorCallback implements Consumer<Throwable> {
    final VipActivity vipActivity;
    final String orderNo;

    OrderQueryErrorCallback(VipActivity vipActivity, String orderNo) {
        this.vipActivity = vipActivity;
        this.orderNo = orderNo;
    }

    @Override
    public final void accept(Throwable it) {
        VipActivity.hideLoading(vipActivity);
        // Query again after a second while retries remain
        if (VipActivity.getVipCount(vipActivity) > 0) {
            VipActivity.setVipCount(vipActivity, VipActivity.getVipCount(vipActivity) - 1);
            ((QMUITopBarLayout) vipActivity.findCachedView(ViewIds.topBar)).postDelayed(new RetryQueryOnErrorTask(this), 1000L);
        } else {
            // Out of retries: mark the current user as VIP locally and flag the failed activation
            VipActivity.hideLoading(vipActivity);
            User user = UserManager.getInstance().getCurUser();
            Intrinsics.checkNotNullExpressionValue(user, "user");
            user.setIsVip(1);
            user.setVipType(VipTypeHelper.getVipTypeCode(VipActivity.getCurVipType(vipActivity)));
            user.setOrderNo(orderNo);
            user.setOpenVipFaild(true);
            VipActivity.onVipOpened(vipActivity, user);
        }
    }
}
