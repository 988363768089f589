/*
 * Read-only holder for a list of rooms. Each room has an id, a picture and a status object of the
 * type RoomInfo nests. There are no setters, so the fields stay null unless something fills them
 * reflectively.
 */
package com.pridatra.catchtoy.bean;

import java.util.List;

/**
 * 某个商品的房间（机台）列表
 */
public class RoomListInfo {

    private List<RoomListBean> roomList;

    public List<RoomListBean> getRoomList() {
        return roomList;
    }

    /**
     * roomStat 与 RoomInfo 中的房间状态是同一结构
     */
    public static class RoomListBean {

        private String id;
        private String pic;
        private RoomInfo.RoomInfoBean.RoomStatBean roomStat;

        public String getId() {
            return id;
        }

        public String getPic() {
            return pic;
        }

        public RoomInfo.RoomInfoBean.RoomStatBean getRoomStat() {
            return roomStat;
        }
    }
}
