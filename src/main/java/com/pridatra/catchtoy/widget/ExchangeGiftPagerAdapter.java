/*
 * Serves a tabbed pager with one gift-list fragment per jigsaw entry, each built at construction
 * from the entry's id, and titles each tab with the entry's name.
 */
package com.pridatra.catchtoy.widget;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pridatra.catchtoy.bean.DebrisJigsawInfo;
import com.pridatra.catchtoy.fragment.ExchangeGiftListFragment;

import java.util.ArrayList;
import java.util.List;

public class ExchangeGiftPagerAdapter extends FragmentPagerAdapter {
    private Context context;
    private int count = 0;
    private List<DebrisJigsawInfo> jigsawInfos;

    private List<ExchangeGiftListFragment> fragments;

    public ExchangeGiftPagerAdapter(Context context, FragmentManager fm,  List<DebrisJigsawInfo> jigsawInfos) {
        super(fm);
        this.context = context;
        this.jigsawInfos = jigsawInfos;
        // Count and fragments are taken once from the list as it stands now; an empty list gives a
        // pager with no pages.
        this.count = jigsawInfos.size();

        fragments = new ArrayList<>();
        for(DebrisJigsawInfo jigsawInfo : jigsawInfos){
            fragments.add(ExchangeGiftListFragment.newInstance(jigsawInfo.getId()));
        }
    }

    /**
     * Typed as the concrete list fragment so callers can use its own methods without casting.
     */
    public List<ExchangeGiftListFragment> getFragments() {
        return fragments;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return jigsawInfos.get(position).getName();
    }
}
