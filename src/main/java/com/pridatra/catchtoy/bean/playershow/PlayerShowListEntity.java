/*
 * One page of posts, together with the paging info that tells how many pages exist.
 */
package com.pridatra.catchtoy.bean.playershow;

import java.util.List;

/**
 * 晒单列表的一页
 */
public class PlayerShowListEntity {

    private List<PlayerShowEntity> showList;
    private PageEntity pages;

    public PageEntity getPages() {
        return pages;
    }

    public List<PlayerShowEntity> getShowList() {
        return showList;
    }

}
