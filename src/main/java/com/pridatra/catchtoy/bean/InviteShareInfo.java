/*
 * Share payload of type, image, url, title and description. Only url has a setter, so the link can
 * be replaced after the rest has been filled.
 */
package com.pridatra.catchtoy.bean;

/**
 * 邀请分享内容，type 为 1 时分享图片
 */
public class InviteShareInfo {

    private int type;
    private String img;
    private String url;
    private String title;
    private String describe;

    public String getDescribe() {
        return describe;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
