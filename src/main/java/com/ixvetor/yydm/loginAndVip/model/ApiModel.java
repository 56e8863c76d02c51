package com.ixvetor.yydm.loginAndVip.model;

/** The server's answer to login, register, password and VIP requests: a code, a message and the user. */
public class ApiModel {
    private int code;
    private String msg;
    private User obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public User getObj() {
        return obj;
    }
}
