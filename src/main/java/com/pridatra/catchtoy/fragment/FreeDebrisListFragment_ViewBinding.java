/*
 * Binds FreeDebrisListFragment's piece grid and exchange button from the inflated layout by id,
 * and clears both on unbind.
 */
package com.pridatra.catchtoy.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridatra.catchtoy.R;

public class FreeDebrisListFragment_ViewBinding implements Unbinder {
  private FreeDebrisListFragment target;

  @UiThread
  public FreeDebrisListFragment_ViewBinding(FreeDebrisListFragment target, View source) {
    this.target = target;

    // Either lookup fails at bind time if its id is missing from the layout or has the wrong view
    // type.
    target.rvDebris = Utils.findRequiredViewAsType(source, R.id.recyclerview_free_debris, "field 'rvDebris'", RecyclerView.class);
    target.exchangeButton = Utils.findRequiredViewAsType(source, R.id.exchange_btn, "field 'exchangeButton'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeDebrisListFragment target = this.target;
    // The target is cleared before the fields, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDebris = null;
    target.exchangeButton = null;
  }
}
