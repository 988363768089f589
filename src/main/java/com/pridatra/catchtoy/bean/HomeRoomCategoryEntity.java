/*
 * Read-only category with a numeric id and a display name.
 */
package com.pridatra.catchtoy.bean;

/**
 * 首页（金币）分类
 */
public class HomeRoomCategoryEntity {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
