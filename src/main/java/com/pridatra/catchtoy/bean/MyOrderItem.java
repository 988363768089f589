/*
 * Read-only order row with an id, goods name and image, a numeric status paired with its display
 * text, and a creation time kept as a string, so no date parsing happens here.
 */
package com.pridatra.catchtoy.bean;

/**
 * 我的订单列表项
 */
public class MyOrderItem {

    private String id;
    private String goodsName;
    private String goodsImage;
    private int status;
    private String statusText;
    private String created_at;

    public String getCreated_at() {
        return created_at;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusText() {
        return statusText;
    }
}
