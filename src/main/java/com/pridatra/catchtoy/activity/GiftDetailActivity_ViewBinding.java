/*
 * Looks up each bound view of GiftDetailActivity by id, assigns it to the matching activity field,
 * and nulls all of them on unbind.
 */
package com.pridatra.catchtoy.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridatra.catchtoy.R;

public class GiftDetailActivity_ViewBinding implements Unbinder {
  private GiftDetailActivity target;

  @UiThread
  public GiftDetailActivity_ViewBinding(GiftDetailActivity target) {
    // Searches from the window's decor view, so setContentView must have run before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GiftDetailActivity_ViewBinding(GiftDetailActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is absent or the view is
    // not of the requested type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.gift_photo, "field 'mRecyclerView'", RecyclerView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.box_gift_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.box_gift_name, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.box_gift_price, "field 'tvPrice'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", RelativeLayout.class);
    target.tvExchangeBtn = Utils.findRequiredViewAsType(source, R.id.exchange_btn_tv, "field 'tvExchangeBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftDetailActivity target = this.target;
    // Clearing target before the fields makes a repeated unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the detached views be released.
    target.mToolbar = null;
    target.mRecyclerView = null;
    target.ivIcon = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tvTitle = null;
    target.emptyLayout = null;
    target.tvExchangeBtn = null;
  }
}
