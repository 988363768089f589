/*
 * Connects a SelectDialogFragment's title and list fields to the views dialog_select_title and
 * dialog_select_rv in source. It throws if either id is absent or holds another view type. unbind
 * clears both fields and the target reference; a repeated unbind throws IllegalStateException
 * because the target is already null.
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

public class SelectDialogFragment_ViewBinding implements Unbinder {
  private SelectDialogFragment target;

  @UiThread
  public SelectDialogFragment_ViewBinding(SelectDialogFragment target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.dialog_select_title, "field 'tvTitle'", TextView.class);
    target.mRecycleview = Utils.findRequiredViewAsType(source, R.id.dialog_select_rv, "field 'mRecycleview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.mRecycleview = null;
  }
}
