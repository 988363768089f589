/*
 * Connects the result dialog's seven view fields to the views in its inflated layout, and later
 * clears them. The constructor looks each id up in the source view and casts it to the field's
 * type. unbind sets the same seven fields back to null, and a second unbind throws
 * IllegalStateException.
 */
package com.pridatra.catchtoy.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridatra.catchtoy.R;

public class CatchResultDialogFragment_ViewBinding implements Unbinder {
  private CatchResultDialogFragment target;

  @UiThread
  public CatchResultDialogFragment_ViewBinding(CatchResultDialogFragment target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is missing or the view has another type, and the
    // quoted field name is used in the resulting error.
    target.mRetry = Utils.findRequiredViewAsType(source, R.id.retry, "field 'mRetry'", Button.class);
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", Button.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mInfo = Utils.findRequiredViewAsType(source, R.id.info, "field 'mInfo'", TextView.class);
    target.mResultLayout = Utils.findRequiredViewAsType(source, R.id.result, "field 'mResultLayout'", RelativeLayout.class);
    target.mWin = Utils.findRequiredViewAsType(source, R.id.win_bg, "field 'mWin'", ImageView.class);
    target.mWawa = Utils.findRequiredViewAsType(source, R.id.win_wawa_bg, "field 'mWawa'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CatchResultDialogFragment target = this.target;
    // The target reference is cleared on the first unbind, so this check makes any later unbind
    // throw rather than silently do nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRetry = null;
    target.mCancel = null;
    target.mTitle = null;
    target.mInfo = null;
    target.mResultLayout = null;
    target.mWin = null;
    target.mWawa = null;
  }
}
