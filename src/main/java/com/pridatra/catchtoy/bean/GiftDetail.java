/*
 * Read-only gift detail with a name, a price kept as text, one main image and a list of further
 * image strings.
 */
package com.pridatra.catchtoy.bean;

import java.util.List;

/**
 * 礼品详情
 */
public class GiftDetail {

    private String name;
    private String price;
    private String image;
    /**
     * images has no default, so it is null rather than empty when nothing filled it.
     */
    private List<String> images;

    public String getImage() {
        return image;
    }

    public List<String> getImages() {
        return images;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

}
