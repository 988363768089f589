package com.pridatra.catchtoy.bean;

/**
 * 服务器下发的皮肤，version 大于 0 时生效
 */
public class ThemeInfo {

    private int version;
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

    public void setColor_list(ColorListBean color_list) {
        this.color_list = color_list;
    }

    public void setImg_list(ImgListBean img_list) {
        this.img_list = img_list;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * 颜色字符串，如 "#FF5A5F"
     */
    public static class ColorListBean {

        private String start;
        private String status;

        public String getStart() {
            return start;
        }

        public String getStatus() {
            return status;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public void setStatus(String status) {
            this.status = status;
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

        public void setLabel(String label) {
            this.label = label;
        }

        public void setLogin(String login) {
            this.login = login;
        }

        public void setQuit(String quit) {
            this.quit = quit;
        }

        public void setShow(String show) {
            this.show = show;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public void setUser_center(String user_center) {
            this.user_center = user_center;
        }

        public void setUser_head(String user_head) {
            this.user_head = user_head;
        }
    }
}
