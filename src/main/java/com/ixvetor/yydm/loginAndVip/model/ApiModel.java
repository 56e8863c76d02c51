package com.ixvetor.yydm.loginAndVip.model;

/** The server's answer to login, register, password and VIP requests: a code, a message and the user. */
public class ApiModel {
    public static final int ERRORCODE =0;
    public static final int SUCCESSCODE =200;
    public static final int USEREXISTCODE =1;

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

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setObj(User obj) {
        this.obj = obj;
    }
}
