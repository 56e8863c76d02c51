package com.ixvetor.yydm.loginAndVip.model;

import java.util.List;

/** The server's answer to the VIP price and VIP feedback requests: a code and the VIP goods. */
public class VipConfigModel {
    private int code;
    private List<VipGoodsModel> obj;

    public int getCode() {
        return code;
    }

    public List<VipGoodsModel> getObj() {
        return obj;
    }
}
