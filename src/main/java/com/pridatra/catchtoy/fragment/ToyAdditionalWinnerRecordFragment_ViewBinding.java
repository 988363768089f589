/*
 * Binds the fragment's record list and empty layout to the views with ids records_list and
 * data_empty inside the given root, and nulls both on unbind. Each lookup throws when its view is
 * missing or of another type. A layout that lacks either id therefore fails when it is bound, not
 * later when the field is used.
 */
package com.pridatra.catchtoy.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridatra.catchtoy.R;

/**
 * Fills the fragment's record list and empty-layout fields from the given root view. unbind clears
 * them again.
 */
public class ToyAdditionalWinnerRecordFragment_ViewBinding implements Unbinder {
  private ToyAdditionalWinnerRecordFragment target;

  @UiThread
  public ToyAdditionalWinnerRecordFragment_ViewBinding(ToyAdditionalWinnerRecordFragment target, View source) {
    this.target = target;

    target.mRecordsList = Utils.findRequiredViewAsType(source, R.id.records_list, "field 'mRecordsList'", RecyclerView.class);
    // Bound alongside the list so the reply handler can toggle its visibility. After unbind both
    // fields are null.
    target.mDataEmptyLayout = Utils.findRequiredViewAsType(source, R.id.data_empty, "field 'mDataEmptyLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToyAdditionalWinnerRecordFragment target = this.target;
    // A second unbind throws. target is nulled first, so any repeat call is caught by this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecordsList = null;
    target.mDataEmptyLayout = null;
  }
}
