package com.ixvetor.yydm.loginAndVip.model;

import java.util.List;

/** The server's answer to the VIP price request: a code, a message and the VIP goods. */
public class VipConfigModel {
    public static final int ERRORCODE =0;
    public static final int SUCCESSCODE =200;

    private int code;
    private String msg;
    private List<VipGoodsModel> obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<VipGoodsModel> getObj() {
        return obj;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setObj(List<VipGoodsModel> obj) {
        this.obj = obj;
    }
}
