/*
 * Skin sent by the server: a version number, plus colour strings and image addresses grouped into
 * two nested holders. Every field is read through a getter that keeps the field's snake_case name.
 */
package com.pridatra.catchtoy.bean;

/**
 * 服务器下发的皮肤，version 大于 0 时生效
 */
public class ThemeInfo {

    /**
     * This is 0, the int default, when it is never filled, which by the class note means the skin
     * is not applied.
     */
    private int version;
    /**
     * A positive version does not guarantee that this holder or img_list is non-null. Each may
     * still be null when it was not filled.
     */
    private ColorListBean color_list;
    private ImgListBean img_list;

    public ColorListBean getColor_list() {
        return color_list;
    }

    public ImgListBean getImg_list() {
        return img_list;
    }

    public int getVersion() {
        return version;
    }

    /**
     * 颜色字符串，如 "#FF5A5F"
     */
    public static class ColorListBean {

        /**
         * start and status hold colour strings like the one in the class note. The caller parses
         * them.
         */
        private String start;
        private String status;

        public String getStart() {
            return start;
        }

        public String getStatus() {
            return status;
        }
    }

    /**
     * 图片地址
     */
    public static class ImgListBean {

        private String label;
        private String login;
        private String quit;
        private String show;
        private String start;
        private String user_center;
        private String user_head;

        public String getLabel() {
            return label;
        }

        public String getLogin() {
            return login;
        }

        public String getQuit() {
            return quit;
        }

        public String getShow() {
            return show;
        }

        public String getStart() {
            return start;
        }

        public String getUser_center() {
            return user_center;
        }

        public String getUser_head() {
            return user_head;
        }

    }
}
