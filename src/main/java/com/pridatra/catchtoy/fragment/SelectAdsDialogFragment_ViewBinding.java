/*
 * Connects a SelectAdsDialogFragment's title text and task list to the views with ids title and
 * rv_list inside source. It throws if either view is missing or of another type. unbind nulls both
 * fields and the stored target, so calling it a second time throws IllegalStateException.
 */
package com.pridatra.catchtoy.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridatra.catchtoy.R;

public class SelectAdsDialogFragment_ViewBinding implements Unbinder {
  private SelectAdsDialogFragment target;

  @UiThread
  public SelectAdsDialogFragment_ViewBinding(SelectAdsDialogFragment target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectAdsDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rvList = null;
  }
}
