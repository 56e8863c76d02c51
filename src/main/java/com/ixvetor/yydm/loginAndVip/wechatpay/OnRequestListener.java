package com.ixvetor.yydm.loginAndVip.wechatpay;

/** Receives the outcome of a WeChat Pay order: code 0 is paid, anything else a failure with its message. */
public interface OnRequestListener {
    void onCallback(int code, String message);
}
