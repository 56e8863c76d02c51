package com.ixvetor.yydm.user;

import com.ixvetor.yydm.loginAndVip.model.VipGoodsModel;

/** Maps a VIP plan name to the server's vipType code and back ("0" is the lifelong plan). */
public class VipTypeHelper {

    public static String getVipTypeCode(String name) {
        if (VipGoodsModel.FOREVER_VIP.equals(name)) {
            return "0";
        } else if (VipGoodsModel.YEAR_VIP.equals(name)) {
            return "1";
        } else if (VipGoodsModel.MONTH_VIP.equals(name)) {
            return "3";
        }
        return "";
    }

    public static String getVipTypeName(String code) {
        if ("0".equals(code)) {
            return VipGoodsModel.FOREVER_VIP;
        } else if ("1".equals(code)) {
            return VipGoodsModel.YEAR_VIP;
        } else if ("3".equals(code)) {
            return VipGoodsModel.MONTH_VIP;
        }
        return "会员";
    }
}
