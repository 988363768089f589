/*
 * ButterKnife-style view binder for TabMainActivity. It assigns the bottom TabLayout and the
 * ViewPager from the window decor view, and unbind clears both after dropping its own reference.
 */
package com.pridatra.catchtoy.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.pridatra.catchtoy.R;

public class TabMainActivity_ViewBinding implements Unbinder {
  private TabMainActivity target;

  @UiThread
  public TabMainActivity_ViewBinding(TabMainActivity target) {
    // Searches the whole decor view, so both ids must exist in the content layout before binding,
    // which is why onCreate sets the content view first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TabMainActivity_ViewBinding(TabMainActivity target, View source) {
    this.target = target;

    target.mTabLayoutHome = Utils.findRequiredViewAsType(source, R.id.tab_home_bottom, "field 'mTabLayoutHome'", TabLayout.class);
    target.mViewPagerHome = Utils.findRequiredViewAsType(source, R.id.viewpager_home_bottom_page, "field 'mViewPagerHome'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabMainActivity target = this.target;
    // A second unbind throws here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayoutHome = null;
    target.mViewPagerHome = null;
  }
}
