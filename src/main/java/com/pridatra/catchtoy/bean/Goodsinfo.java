/*
 * Read-only prize name and image. Being Serializable, it can ride inside an enclosing object's
 * Java serialization.
 */
package com.pridatra.catchtoy.bean;

import java.io.Serializable;

/**
 * 拼图奖品（随 DebrisJigsawInfo 一起序列化）
 */
public class Goodsinfo implements Serializable {

    private String name;
    private String image;

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }
}
