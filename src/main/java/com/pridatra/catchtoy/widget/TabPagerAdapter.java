/*
 * Reads the MainTab list given to the constructor, keeping it by reference, on every call. getItem
 * returns each tab's own fragment, and titles are resolved from each tab's string resource id
 * through the stored context each time they are requested.
 */
package com.pridatra.catchtoy.widget;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pridatra.catchtoy.bean.MainTab;

import java.util.List;

/**
 * 首页底部标签adapter: one page per MainTab, in list order, showing the tab's fragment and titled
 * with its text resource.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private List<MainTab> tabs;

    public TabPagerAdapter(Context context, FragmentManager fm, List<MainTab> tabs) {
        super(fm);
        this.context = context;
        this.tabs = tabs;
    }

    @Override
    public int getCount() {
        // The count reads the shared list directly; this adapter never calls notifyDataSetChanged
        // itself.
        return tabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        return tabs.get(position).getTabFragment();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(tabs.get(position).getTabTextId());
    }
}
