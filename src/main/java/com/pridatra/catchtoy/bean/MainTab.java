package com.pridatra.catchtoy.bean;

import androidx.fragment.app.Fragment;

/**
 * 首页底部标签：文字资源、普通图标、选中图标和对应页面
 */
public class MainTab {

    private int tabTextId;
    private int tabMsgId;
    private int tabBackMsgId;
    private Fragment tabFragment;

    public MainTab(int tabTextId, int tabMsgId, int tabBackMsgId, Fragment tabFragment) {
        this.tabTextId = tabTextId;
        this.tabMsgId = tabMsgId;
        this.tabBackMsgId = tabBackMsgId;
        this.tabFragment = tabFragment;
    }

    public int getTabBackMsgId() {
        return tabBackMsgId;
    }

    public Fragment getTabFragment() {
        return tabFragment;
    }

    public int getTabMsgId() {
        return tabMsgId;
    }

    public int getTabTextId() {
        return tabTextId;
    }
}
