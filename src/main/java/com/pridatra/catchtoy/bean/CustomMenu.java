/*
 * Read-only menu entry of title, icon and url. With no setters and no constructor arguments, only
 * reflection, such as a JSON parser, fills it.
 */
package com.pridatra.catchtoy.bean;

/**
 * 个人中心自定义菜单项（支付配置中的 "menu" 数组）
 */
public class CustomMenu {

    private String title;
    private String icon;
    private String url;

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
