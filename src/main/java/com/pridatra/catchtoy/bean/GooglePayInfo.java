/*
 * Read-only order reply whose id, number and money are all strings, so money is never parsed into
 * a number here.
 */
package com.pridatra.catchtoy.bean;

/**
 * 服务器创建的 Google 内购订单：id 为商品 SKU，number 为订单号，money 为价格
 */
public class GooglePayInfo {

    private String id;
    private String number;
    private String money;

    public String getId() {
        return id;
    }

    public String getMoney() {
        return money;
    }

    public String getNumber() {
        return number;
    }

}
