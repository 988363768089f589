/*
 * Reports page views to UmengUtil under pageName, starting on resume and ending on pause.
 * onViewCreated binds ButterKnife and then calls the afterBind hook that subclasses override.
 */
package com.pridatra.catchtoy.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.pridatra.catchtoy.umeng.UmengUtil;

public class PageTrackFragment extends Fragment {

    private String pageName;

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    @Override
    public void onPause() {
        // The same pageName names both start and end, so it should be set before the first resume
        // and kept until the pause.
        UmengUtil.onPageEnd(getPageName());
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengUtil.onPageStart(getPageName());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this,view);
        afterBind();
    }

    protected void afterBind() {}
}
