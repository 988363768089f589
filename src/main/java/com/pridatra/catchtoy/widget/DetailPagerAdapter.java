/*
 * Keeps two parallel lists, fragments and titles, filled pair by pair in addFragment, so index i
 * of one always matches index i of the other.
 */
package com.pridatra.catchtoy.widget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs below the play screen. Pages appear in the order addFragment was called, each with its
 * own tab title.
 */
public class DetailPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;

    public DetailPagerAdapter(FragmentManager fm) {
        super(fm);
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
    }

    /**
     * Must be called before the adapter is set on the pager, which reads the count only then.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public int getCount() {
        // The count follows the fragments list; titles always has the same size because
        // addFragment appends to both.
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the very Fragment instance that was added. FragmentPagerAdapter asks for it only
        // when no fragment is attached yet for that position.
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
