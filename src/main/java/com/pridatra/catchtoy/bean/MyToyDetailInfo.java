/*
 * Read-only toy detail reply split into two nested parts. GrabArrBean describes the grabbed item,
 * and ExpressArrBean describes its shipping state. Both are reached through the top-level getters.
 * Either part is null when the reply did not fill it.
 */
package com.pridatra.catchtoy.bean;

/**
 * 我的娃娃详情：抓取信息 + 邮寄信息
 */
public class MyToyDetailInfo {

    private GrabArrBean grabArr;
    private ExpressArrBean expressArr;

    public ExpressArrBean getExpressArr() {
        return expressArr;
    }

    public GrabArrBean getGrabArr() {
        return grabArr;
    }

    /**
     * The grab side: item id, name, image and creation time, all strings.
     */
    public static class GrabArrBean {

        private String id;
        private String goodsName;
        private String goodsImage;
        private String created_at;

        public String getCreated_at() {
            return created_at;
        }

        public String getGoodsImage() {
            return goodsImage;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getId() {
            return id;
        }
    }

    /**
     * status 0 待邮寄，其余为已申请/邮寄中/已签收等状态
     */
    public static class ExpressArrBean {

        private int status;
        private String statusText;
        /**
         * Courier name and code are plain strings. Nothing here checks them against status, so
         * they may be empty while nothing has been shipped.
         */
        private String express_name;
        private String express_code;
        /**
         * attribute is a single string here, unlike the list of choice objects that MailToyBean
         * carries.
         */
        private String attribute;

        public String getAttribute() {
            return attribute;
        }

        public String getExpress_code() {
            return express_code;
        }

        public String getExpress_name() {
            return express_name;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusText() {
            return statusText;
        }
    }
}
