/*
 * Bundles one DebrisJigsawInfo, a PageEntity page descriptor and a list of GiftInfo goods into one
 * response object. Fields are only stored and returned, and any of them is null when never set.
 */
package com.pridatra.catchtoy.bean;

import com.pridatra.catchtoy.bean.playershow.PageEntity;

import java.util.List;

public class DebrisGoodsInfo {

    private DebrisJigsawInfo pintuInfo;
    private PageEntity pages;
    private List<GiftInfo> goodsList;

    public List<GiftInfo> getGoodsList() {
        return goodsList;
    }

    public PageEntity getPages() {
        return pages;
    }

    public DebrisJigsawInfo getPintuInfo() {
        return pintuInfo;
    }

    public void setGoodsList(List<GiftInfo> goodsList) {
        this.goodsList = goodsList;
    }

    public void setPages(PageEntity pages) {
        this.pages = pages;
    }

    public void setPintuInfo(DebrisJigsawInfo pintuInfo) {
        this.pintuInfo = pintuInfo;
    }


}
