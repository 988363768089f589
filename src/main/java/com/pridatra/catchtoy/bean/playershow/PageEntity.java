/*
 * Paging info for a list. pageCount is 0 when it is never filled.
 */
package com.pridatra.catchtoy.bean.playershow;

/**
 * 分页信息
 */
public class PageEntity {

    private int pageCount;

    public int getPageCount() {
        return pageCount;
    }

}
