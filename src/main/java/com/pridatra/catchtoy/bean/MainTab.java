/*
 * Immutable description of one bottom tab. It holds string and drawable resource ids for the
 * normal and selected states, plus the Fragment shown for the tab. The Fragment is created by the
 * caller and kept by reference; nothing here creates it again.
 */
package com.pridatra.catchtoy.bean;

import androidx.fragment.app.Fragment;

/**
 * 首页底部标签：文字资源、普通图标、选中图标和对应页面
 */
public class MainTab {

    private int tabTextId;
    private int tabIconId;
    private int tabSelectedIconId;
    private Fragment tabFragment;

    public MainTab(int tabTextId, int tabIconId, int tabSelectedIconId, Fragment tabFragment) {
        this.tabTextId = tabTextId;
        this.tabIconId = tabIconId;
        this.tabSelectedIconId = tabSelectedIconId;
        this.tabFragment = tabFragment;
    }

    public int getTabSelectedIconId() {
        return tabSelectedIconId;
    }

    public Fragment getTabFragment() {
        return tabFragment;
    }

    public int getTabIconId() {
        return tabIconId;
    }

    public int getTabTextId() {
        return tabTextId;
    }
}
