/*
 * Forwards the payment result code and message to PayCallbackTask through runOnUiThread, so the
 * follow-up order query or error tip runs on the UI thread.
 */
package com.ixvetor.yydm.loginAndVip.ui;

import com.ixvetor.yydm.loginAndVip.wechatpay.OnRequestListener;

final class WechatPayCallback implements OnRequestListener {
    final VipActivity vipActivity;
    final String orderNo;

    WechatPayCallback(VipActivity vipActivity, String orderNo) {
        this.vipActivity = vipActivity;
        this.orderNo = orderNo;
    }

    @Override
    public final void onCallback(final int code, final String message) {
        vipActivity.runOnUiThread(new PayCallbackTask(this, code, message));
    }
}
