/*
 * Serves a tabbed pager with one goods-list fragment per jigsaw entry in the home data, titled by
 * the entry's name. Every fragment receives both its own entry and the whole home data object.
 */
package com.pridatra.catchtoy.widget;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pridatra.catchtoy.bean.DebrisHomeData;
import com.pridatra.catchtoy.bean.DebrisJigsawInfo;
import com.pridatra.catchtoy.fragment.FreeGoodsListFragment;

import java.util.ArrayList;
import java.util.List;

public class FreeGoodsPagerAdapter extends FragmentPagerAdapter {
    private Context context;
    private int count = 0;
    private List<DebrisJigsawInfo> jigsawInfos;

    private List<Fragment> fragments;

    public FreeGoodsPagerAdapter(Context context, FragmentManager fm,  DebrisHomeData data) {
        super(fm);
        this.context = context;
        // getPintuList is called three times here; count, fragments and titles line up by position
        // only while it returns the same list each time.
        this.jigsawInfos = data.getPintuList();
        this.count = data.getPintuList().size();

        fragments = new ArrayList<>();
        for(DebrisJigsawInfo jigsawInfo : data.getPintuList()){
            fragments.add(FreeGoodsListFragment.newInstance(jigsawInfo, data));
        }
    }

    public List<Fragment> getFragments() {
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
