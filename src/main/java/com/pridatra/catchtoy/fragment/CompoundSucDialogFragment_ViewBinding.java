/*
 * ButterKnife's binding for CompoundSucDialogFragment: the constructor looks up both views in the
 * inflated layout and stores them in the fragment, and unbind clears them once.
 */
package com.pridatra.catchtoy.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridatra.catchtoy.R;

public class CompoundSucDialogFragment_ViewBinding implements Unbinder {
  private CompoundSucDialogFragment target;

  @UiThread
  public CompoundSucDialogFragment_ViewBinding(CompoundSucDialogFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not of the given type; the quoted text names the
    // field in the error message.
    target.mSure = Utils.findRequiredViewAsType(source, R.id.item_sure, "field 'mSure'", Button.class);
    target.resultLayout = Utils.findRequiredViewAsType(source, R.id.result, "field 'resultLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompoundSucDialogFragment target = this.target;
    // Calling unbind a second time throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSure = null;
    target.resultLayout = null;
  }
}
