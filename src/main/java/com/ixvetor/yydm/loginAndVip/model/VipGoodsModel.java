/*
 * Mutable record of one purchasable product: product key, name, current and original price, state,
 * a second key and an app name. All are strings, read and written through plain getters and
 * setters with no checks.
 */
package com.ixvetor.yydm.loginAndVip.model;

public class VipGoodsModel {

    /**
     * Fixed Chinese labels for monthly, yearly and permanent membership. Nothing in this class
     * compares productName with them.
     */
    public static final String MONTH_VIP = "月度会员";
    public static final String YEAR_VIP = "年度会员";
    public static final String FOREVER_VIP = "永久会员";

    private String productKey;
    private String productName;
    /**
     * Prices are strings, so any arithmetic or comparison needs parsing first, and an unset price
     * is null.
     */
    private String productPrice;
    private String productOriginalPrice;
    /**
     * State is a free string; no set of allowed values is enforced here.
     */
    private String productState;
    private String key;
    private String appName;

    public String getAppName() {
        return appName;
    }

    public String getKey() {
        return key;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductOriginalPrice() {
        return productOriginalPrice;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getProductState() {
        return productState;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductOriginalPrice(String productOriginalPrice) {
        this.productOriginalPrice = productOriginalPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public void setProductState(String productState) {
        this.productState = productState;
    }
}
