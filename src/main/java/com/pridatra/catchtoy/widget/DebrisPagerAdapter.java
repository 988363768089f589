/*
 * Builds one fragment per jigsaw entry up front and serves them to a tabbed pager, with each
 * entry's name as the tab title. An entry whose id equals "4", compared ignoring case, gets a
 * FreeDebrisFinalFragment and every other entry a FreeDebrisListFragment.
 */
package com.pridatra.catchtoy.widget;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pridatra.catchtoy.bean.DebrisJigsawInfo;
import com.pridatra.catchtoy.fragment.FreeDebrisFinalFragment;
import com.pridatra.catchtoy.fragment.FreeDebrisListFragment;

import java.util.ArrayList;
import java.util.List;

public class DebrisPagerAdapter extends FragmentPagerAdapter {
    private Context context;
    private int count = 0;
    private List<DebrisJigsawInfo> jigsawInfos;

    private List<Fragment> fragments;

    public DebrisPagerAdapter(Context context, FragmentManager fm,  List<DebrisJigsawInfo> jigsawInfos) {
        super(fm);
        this.context = context;
        this.jigsawInfos = jigsawInfos;
        // Count and fragments are fixed here; later changes to the passed list reach only
        // getPageTitle, which reads it by position.
        this.count = jigsawInfos.size();

        fragments = new ArrayList<>();
        for(DebrisJigsawInfo jigsawInfo : jigsawInfos){
            if (jigsawInfo.getId().equalsIgnoreCase("4")) {
                fragments.add(FreeDebrisFinalFragment.newInstance(jigsawInfo));
            }else {
                fragments.add(FreeDebrisListFragment.newInstance(jigsawInfo));
            }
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
