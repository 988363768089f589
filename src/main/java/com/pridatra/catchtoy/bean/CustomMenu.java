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

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
