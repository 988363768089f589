/*
 * WeChat payment parameters exposed only through getters. Every value is kept as a string,
 * including the timestamp.
 */
package com.pridatra.catchtoy.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 微信支付参数。"package" 是 Java 关键字，字段名为 packageX
 */
public class WeChatPayInfo {

    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * This makes Gson read the JSON key package into packageX. Without it, Gson would look for a
     * key named packageX and leave the field null.
     */
    @SerializedName("package")
    private String packageX;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

}
