/*
 * Read-only list of catch records, each with a nickname, an avatar and a creation time string. The
 * list and its items are filled reflectively and stay null when absent.
 */
package com.pridatra.catchtoy.bean;

import java.util.List;

/**
 * 房间抓中记录
 */
public class RoomCatchHistoryBean {

    private List<GrabListBean> grabList;

    public List<GrabListBean> getGrabList() {
        return grabList;
    }

    public static class GrabListBean {

        private String nickname;
        private String avatar;
        private String created_at;

        public String getAvatar() {
            return avatar;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
