/*
 * Supplies the pages of the home screen, one HomeToysListFragment per category. The fragments are
 * created up front, in category order, from each category's id, and each page is titled with its
 * category's name.
 */
package com.pridatra.catchtoy.widget;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pridatra.catchtoy.bean.HomeRoomCategoryEntity;
import com.pridatra.catchtoy.fragment.HomeToysListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页娃娃机列表adapter
 */

public class HomeToysPagerAdapter extends FragmentPagerAdapter {

    private List<HomeRoomCategoryEntity> categories;
    private Context context;
    private List<HomeToysListFragment> fragments;
    /**
     * Fixed at construction from the list's size. Later changes to the categories list don't
     * change the page count, although titles are read from the live list.
     */
    private int count;

    public HomeToysPagerAdapter(Context context, FragmentManager fm, List<HomeRoomCategoryEntity> categories) {
        super(fm);
        this.context = context;
        this.categories = categories;
        this.count = categories.size();
        fragments = new ArrayList<>();
        for (HomeRoomCategoryEntity category : categories) {
            fragments.add(HomeToysListFragment.newInstance(category.getId()));
        }
    }

    public List<HomeToysListFragment> getFragments() {
        return fragments;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the prebuilt instance. The fragment manager keeps fragments it has already
        // added, so this method is consulted only for pages not yet attached.
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getName();
    }
}
