/*
 * Fills ExchangeGiftActivity's toolbar, tab layout and pager fields by looking up their ids, using
 * the activity's decor view by default or a given root. Each lookup throws when its id is missing
 * or its view has another class. unbind nulls the three fields and the activity reference, and a
 * second call throws IllegalStateException.
 */
package com.pridatra.catchtoy.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.pridatra.catchtoy.R;

public class ExchangeGiftActivity_ViewBinding implements Unbinder {
    private ExchangeGiftActivity activity;

    @UiThread
    public ExchangeGiftActivity_ViewBinding(ExchangeGiftActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public ExchangeGiftActivity_ViewBinding(ExchangeGiftActivity activity, View source) {
        this.activity = activity;
        activity.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        activity.mTabLayoutHome = Utils.findRequiredViewAsType(source, R.id.tablayout_exchange, "field 'mTabLayoutHome'", XTabLayout.class);
        activity.mViewPagerHome = Utils.findRequiredViewAsType(source, R.id.viewpager_exchange, "field 'mViewPagerHome'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clears the reference before the fields, so a repeated unbind fails at the null check.
        ExchangeGiftActivity activity = this.activity;
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;
        activity.mToolbar = null;
        activity.mTabLayoutHome = null;
        activity.mViewPagerHome = null;
    }
}
