/*
 * Binds the ten view fields of CatchDebrisResultDialogFragment to their views by id, and clears
 * them again on unbind. The constructor looks up each id in the given source view and casts the
 * result to the declared widget type. The fragment's ButterKnife.bind call in onCreateView leads
 * here, so the fields can be used only after that call. unbind drops the fragment reference first,
 * so a second call throws instead of clearing twice.
 */
package com.pridatra.catchtoy.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridatra.catchtoy.R;

public class CatchDebrisResultDialogFragment_ViewBinding implements Unbinder {
  private CatchDebrisResultDialogFragment target;

  @UiThread
  public CatchDebrisResultDialogFragment_ViewBinding(CatchDebrisResultDialogFragment target,
      View source) {
    this.target = target;

    // A missing id, or a view of another type, makes this lookup throw with the field's name in
    // the message.
    target.mRetry = Utils.findRequiredViewAsType(source, R.id.retry, "field 'mRetry'", Button.class);
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", Button.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mInfo = Utils.findRequiredViewAsType(source, R.id.info, "field 'mInfo'", TextView.class);
    target.mResultLayout = Utils.findRequiredViewAsType(source, R.id.result, "field 'mResultLayout'", RelativeLayout.class);
    target.mWin = Utils.findRequiredViewAsType(source, R.id.win_bg, "field 'mWin'", RelativeLayout.class);
    target.mWawa = Utils.findRequiredViewAsType(source, R.id.win_wawa_bg, "field 'mWawa'", ImageView.class);
    target.mWawaLayout = Utils.findRequiredViewAsType(source, R.id.win_wawa_bg_layout, "field 'mWawaLayout'", RelativeLayout.class);
    target.mInfoLayout = Utils.findRequiredViewAsType(source, R.id.info2_layout, "field 'mInfoLayout'", LinearLayout.class);
    target.mInfo2 = Utils.findRequiredViewAsType(source, R.id.info2, "field 'mInfo2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CatchDebrisResultDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field stops the fragment from holding on to views from a layout that is no
    // longer in use.
    target.mRetry = null;
    target.mCancel = null;
    target.mTitle = null;
    target.mInfo = null;
    target.mResultLayout = null;
    target.mWin = null;
    target.mWawa = null;
    target.mWawaLayout = null;
    target.mInfoLayout = null;
    target.mInfo2 = null;
  }
}
