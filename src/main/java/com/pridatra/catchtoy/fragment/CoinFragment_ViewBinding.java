/*
 * Connects CoinFragment's eight view fields, including the banner pager, the tab layout, the
 * category pager, the balance text and the empty and network-error layouts, to the views in its
 * inflated layout. The constructor looks up each id in the source view and casts it to the field's
 * declared type, so a missing view or one of another type fails as soon as the fragment binds.
 * unbind sets all eight fields back to null, which is why CoinFragment checks mTitleBalance before
 * using it, and a second unbind throws IllegalStateException.
 */
package com.pridatra.catchtoy.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.widget.autoscrollpagerview.AutoScrollViewPager;

public class CoinFragment_ViewBinding implements Unbinder {
  private CoinFragment target;

  /**
   * Runs on the UI thread while the fragment's view is being set up, before any of these fields
   * are read.
   */
  @UiThread
  public CoinFragment_ViewBinding(CoinFragment target, View source) {
    this.target = target;

    target.mDataEmptyLayout = Utils.findRequiredViewAsType(source, R.id.data_empty, "field 'mDataEmptyLayout'", RelativeLayout.class);
    target.mNetworkException = Utils.findRequiredViewAsType(source, R.id.network_exception_layout, "field 'mNetworkException'", RelativeLayout.class);
    target.mBannerPager = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBannerPager'", AutoScrollViewPager.class);
    target.mTabLayoutHome = Utils.findRequiredViewAsType(source, R.id.tablayout_home_page, "field 'mTabLayoutHome'", XTabLayout.class);
    target.mViewPagerHome = Utils.findRequiredViewAsType(source, R.id.viewpager_home_page, "field 'mViewPagerHome'", ViewPager.class);
    target.tvVpNum = Utils.findRequiredViewAsType(source, R.id.home_vp_num, "field 'tvVpNum'", TextView.class);
    target.mTitleBalance = Utils.findRequiredViewAsType(source, R.id.title_balance, "field 'mTitleBalance'", TextView.class);
    target.mBalanceLayout = Utils.findRequiredViewAsType(source, R.id.main_balance_layout, "field 'mBalanceLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoinFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDataEmptyLayout = null;
    target.mNetworkException = null;
    target.mBannerPager = null;
    target.mTabLayoutHome = null;
    target.mViewPagerHome = null;
    target.tvVpNum = null;
    target.mTitleBalance = null;
    target.mBalanceLayout = null;
  }
}
