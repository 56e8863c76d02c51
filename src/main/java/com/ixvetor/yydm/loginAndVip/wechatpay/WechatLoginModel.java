package com.ixvetor.yydm.loginAndVip.wechatpay;

/** WeChat's answer to the OAuth access-token request. */
public class WechatLoginModel {
    public String openid;
    public String access_token;
}
