/*
 * Plain data holder for ad-free time data: two int counters, a long time value, an id and a nested
 * description made of a title plus a list of task entries. It only stores and returns values;
 * nothing validates or links the fields, so a description or list that was never set stays null.
 * Both nested classes are non-static inner classes, so each instance carries a reference to an
 * enclosing AdsFreeInfo, and Java serialization of a nested object also writes that outer object.
 */
package com.pridatra.catchtoy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 广告免费时间信息
 */
public class AdsFreeInfo implements Serializable {

    private int num;
    private AdsInfo description;
    private int show_time;
    private int add_id;
    /**
     * Kept as a long, unlike the int show_time, so it can hold values above Integer.MAX_VALUE
     * (2147483647).
     */
    private long lave_time;

    public int getAdd_id() {
        return add_id;
    }

    public AdsInfo getDescription() {
        return description;
    }

    public long getLave_time() {
        return lave_time;
    }

    public int getNum() {
        return num;
    }

    public int getShow_time() {
        return show_time;
    }

    public void setAdd_id(int add_id) {
        this.add_id = add_id;
    }

    public void setDescription(AdsInfo description) {
        this.description = description;
    }

    public void setLave_time(long lave_time) {
        this.lave_time = lave_time;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setShow_time(int show_time) {
        this.show_time = show_time;
    }

    /**
     * Groups a heading with the ordered task list; getList returns the stored list itself, so a
     * caller that modifies it changes this object.
     */
    public class AdsInfo implements Serializable {

        private String title;
        private List<AdsTask> list;

        public List<AdsTask> getList() {
            return list;
        }

        public String getTitle() {
            return title;
        }

        public void setList(List<AdsTask> list) {
            this.list = list;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * One task row: an int type plus four display strings, any of which stays null when never set.
     */
    public class AdsTask implements Serializable {

        private int type;
        private String title;
        private String dis;
        private String icon;
        private String button;

        public String getButton() {
            return button;
        }

        public String getDis() {
            return dis;
        }

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public void setButton(String button) {
            this.button = button;
        }

        public void setDis(String dis) {
            this.dis = dis;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
