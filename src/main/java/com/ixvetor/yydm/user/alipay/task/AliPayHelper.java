/*
 * Runs one Alipay payment. setOrderInfo and setCallback must be called before pay. pay calls the
 * blocking PayTask.payV2 on a new thread, then delivers resultStatus, result and memo to the
 * callback on the activity's UI thread.
 */
package com.ixvetor.yydm.user.alipay.task;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.ixvetor.yydm.user.alipay.PayCallback;

import java.util.Map;

/** Pays a signed order through Alipay's PayTask off the main thread and hands the answer back on it. */
public class AliPayHelper {

    private final Activity activity;
    private String orderInfo;
    private PayCallback callback;
    /**
     * Passed to payV2 as isShowPayLoading; false unless set.
     */
    private boolean showPayLoading;

    public AliPayHelper(Activity activity) {
        this.activity = activity;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }

    public void setShowPayLoading(boolean showPayLoading) {
        this.showPayLoading = showPayLoading;
    }

    public void pay() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 returns only when the payment has ended, which is why it runs off the main
                // thread.
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, showPayLoading);
                // Switches back to the main thread so that the callback may update views.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onPayResult(result.get("resultStatus"), result.get("result"), result.get("memo"));
                    }
                });
            }
        }).start();
    }
}
