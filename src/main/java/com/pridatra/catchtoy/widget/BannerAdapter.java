/*
 * Adapts a list of ActivityInfo banners to BannerPagerAdapter. setData pulls out each banner's
 * image URL for the pages, and a page tap looks the banner up again by its position to run its
 * action. Both steps rely on activityInfos and the image list keeping the same order.
 */
package com.pridatra.catchtoy.widget;

import android.view.View;

import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.bean.ActivityInfo;
import com.pridatra.catchtoy.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * BannerPagerAdapter for activity banners: each page shows an ActivityInfo's image, and a tap on
 * it runs that activity's action.
 */
public class BannerAdapter extends BannerPagerAdapter {

    private BaseActivity activity;
    /**
     * Same order as the image list passed to setImages; onClick indexes into it with the page
     * position.
     */
    private List<ActivityInfo> activityInfos;

    public BannerAdapter(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        this.activityInfos = new ArrayList<>();
    }

    /**
     * Replaces the banners. The list is kept by reference; page i belongs to activityInfos.get(i).
     */
    public void setData(List<ActivityInfo> infos) {
        this.activityInfos = infos;
        List<String> images = new ArrayList<>();
        for (ActivityInfo info : infos) {
            images.add(info.getImage());
        }
        // setImages appends, so the old images are dropped first.
        setImages(null);
        setImages(images);
    }

    @Override
    public void onClick(View v) {
        // The page view carries its position as tag (set in instantiateItem).
        int position = (int) v.getTag();
        // The position indexes activityInfos directly, so the list set in setData must still match
        // the pages being shown.
        AppUtils.handleActivityAction(activity, activityInfos.get(position));
    }
}
