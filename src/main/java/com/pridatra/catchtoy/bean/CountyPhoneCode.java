/*
 * Holds a locale string, an int code and two more strings, en and zh, as plain stored values.
 */
package com.pridatra.catchtoy.bean;

/**
 * 国家手机区号bean
 */
public class CountyPhoneCode {

    private String en;
    private String zh;
    private String locale;
    /**
     * An int, so a leading zero is not kept: 0086 and 86 both become 86.
     */
    private int code;

    public int getCode() {
        return code;
    }

    public String getEn() {
        return en;
    }

    public String getLocale() {
        return locale;
    }

    public String getZh() {
        return zh;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setZh(String zh) {
        this.zh = zh;
    }

}
