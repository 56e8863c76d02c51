/*
 * Stand-in for the Alipay SDK (com.alipay.sdk:alipaysdk-android, not served here): com.alipay.sdk.app.PayTask.
 * A billing stand-in: nothing is paid here, so payV2 answers as if the user cancelled (resultStatus "6001").
 * Only tests may set another answer, with setNextResult, for the next payV2 call; app code must never call it.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static Map<String, String> nextResult;

    public PayTask(Activity activity) {
    }

    /** Tests only: the answer of the next payV2 call (keys resultStatus, result, memo), used once. */
    public static synchronized void setNextResult(Map<String, String> result) {
        nextResult = result;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        synchronized (PayTask.class) {
            if (nextResult != null) {
                Map<String, String> result = nextResult;
                nextResult = null;
                return result;
            }
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
