/*
 * ButterKnife's binding for FreeDebrisFinalFragment: the constructor assigns the list and the
 * exchange button from the inflated layout, and unbind clears both fields once.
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

public class FreeDebrisFinalFragment_ViewBinding implements Unbinder {
  private FreeDebrisFinalFragment target;

  @UiThread
  public FreeDebrisFinalFragment_ViewBinding(FreeDebrisFinalFragment target, View source) {
    this.target = target;

    // Throws if either id is missing or has a different view type, naming the field in the
    // message.
    target.rvDebris = Utils.findRequiredViewAsType(source, R.id.recyclerview_free_debris, "field 'rvDebris'", RecyclerView.class);
    target.exchangeButton = Utils.findRequiredViewAsType(source, R.id.exchange_btn, "field 'exchangeButton'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeDebrisFinalFragment target = this.target;
    // Unbinding twice throws because the target reference is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDebris = null;
    target.exchangeButton = null;
  }
}
