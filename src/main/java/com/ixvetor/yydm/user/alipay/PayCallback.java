package com.ixvetor.yydm.user.alipay;

/** Receives Alipay's answer: resultStatus ("9000" paid, "6001" cancelled), result and memo. */
public interface PayCallback {
    void onPayResult(String resultCode, String result, String memo);
}
