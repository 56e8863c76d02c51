/*
 * An immutable value object for one WeChat Pay order. WechatPayTools.unifiedOrder copies each
 * getter into a request field: orderNo to out_trade_no, amount to total_fee, body to body,
 * packageName to attach and notifyUrl to notify_url.
 */
package com.ixvetor.yydm.loginAndVip.wechatpay;

/** One WeChat Pay order: order number, amount in fen, description, app package and notify URL. */
public class WechatModel {
    private final String orderNo;
    /**
     * A string that is sent exactly as given, with no formatting or rounding.
     */
    private final String amount;
    private final String body;
    private final String packageName;
    private final String notifyUrl;

    public WechatModel(String orderNo, String amount, String body, String packageName, String notifyUrl) {
        this.orderNo = orderNo;
        this.amount = amount;
        this.body = body;
        this.packageName = packageName;
        this.notifyUrl = notifyUrl;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getAmount() {
        return amount;
    }

    public String getBody() {
        return body;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }
}
