/*
 * One page of rooms. It reuses RoomListInfo.RoomListBean for the items and PageEntity for paging
 * data, and both getters return null when nothing was filled.
 */
package com.pridatra.catchtoy.bean;

import com.pridatra.catchtoy.bean.playershow.PageEntity;

import java.util.List;

/**
 * 免费（碎片）房间列表的一页
 */
public class RoomFreeListInfo {

    private List<RoomListInfo.RoomListBean> roomList;
    private PageEntity pages;

    public PageEntity getPages() {
        return pages;
    }

    public List<RoomListInfo.RoomListBean> getRoomList() {
        return roomList;
    }
}
