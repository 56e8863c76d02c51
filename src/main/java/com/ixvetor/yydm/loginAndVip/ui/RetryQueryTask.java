/*
 * A delayed task posted after a non-200 reply; it runs the order query again for the same activity
 * and order.
 */
package com.ixvetor.yydm.loginAndVip.ui;

final class RetryQueryTask implements Runnable {
    final OrderQueryCallback callback;

    RetryQueryTask(OrderQueryCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        VipActivity.updateVipOnServer(callback.vipActivity, callback.orderNo);
    }
}
