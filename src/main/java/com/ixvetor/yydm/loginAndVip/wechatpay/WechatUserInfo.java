package com.ixvetor.yydm.loginAndVip.wechatpay;

/** WeChat's answer to the user-info request; errcode is set when it failed. */
public class WechatUserInfo {
    public String openid;
    public String nickname;
    public String errcode;
}
