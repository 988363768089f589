/*
 * Wraps a list of grab records. Each record has a goods image and name, a numeric status with its
 * display text, and a creation time kept as a string. Nothing is settable, so instances are filled
 * reflectively.
 */
package com.pridatra.catchtoy.bean;

import java.util.List;

/**
 * 抓取记录
 */
public class GameHistoryInfo {

    /**
     * No default is assigned, so getGrabList returns null until the list is filled.
     */
    private List<GrabListBean> grabList;

    public List<GrabListBean> getGrabList() {
        return grabList;
    }

    public static class GrabListBean {

        private String goodsImage;
        private String goodsName;
        private int status;
        private String statusText;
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

        public int getStatus() {
            return status;
        }

        public String getStatusText() {
            return statusText;
        }
    }
}
