/*
 * A delayed task posted after a failed request; it runs the order query again with the callback's
 * activity and order number.
 */
package com.ixvetor.yydm.loginAndVip.ui;

final class RetryQueryOnErrorTask implements Runnable {
    final OrderQueryErrorCallback callback;

    RetryQueryOnErrorTask(OrderQueryErrorCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        VipActivity.updateVipOnServer(callback.vipActivity, callback.orderNo);
    }
}
