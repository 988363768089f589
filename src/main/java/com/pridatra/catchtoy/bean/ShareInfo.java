package com.pridatra.catchtoy.bean;

/**
 * 网页请求的分享内容，type 为 1 时分享图片，否则分享链接
 */
public class ShareInfo {

    private int type;
    private String title;
    private String describe;
    private String url;
    private String img;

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

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
