/*
 * Runs a payment result on the UI thread. Code 0 starts the server-side query for the paid order.
 * Any other code hides the loading state and shows the payment message in the top bar.
 */
package com.ixvetor.yydm.loginAndVip.ui;

import com.ixvetor.yydm.ViewIds;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

final class PayCallbackTask implements Runnable {
    final WechatPayCallback callback;
    final int code;
    final String message;

    PayCallbackTask(WechatPayCallback callback, int code, String message) {
        this.callback = callback;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {
        if (code == 0) {
            VipActivity.updateVipOnServer(callback.vipActivity, callback.orderNo);
        } else {
            VipActivity.hideLoading(callback.vipActivity);
            callback.vipActivity.showTopBarTip((QMUITopBarLayout) callback.vipActivity.findCachedView(ViewIds.topBar), message);
        }
    }
}
