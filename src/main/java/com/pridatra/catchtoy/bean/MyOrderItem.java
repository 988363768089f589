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

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setGoodsImage(String goodsImage) {
        this.goodsImage = goodsImage;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }
}
