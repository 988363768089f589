/*
 * Fills and clears the two button fields of PostToyConfirmDialogFragment. The constructor looks
 * the buttons up in the inflated view, and unbind sets them back to null.
 */
package com.pridatra.catchtoy.fragment;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridatra.catchtoy.R;

public class PostToyConfirmDialogFragment_ViewBinding implements Unbinder {
  private PostToyConfirmDialogFragment target;

  @UiThread
  public PostToyConfirmDialogFragment_ViewBinding(PostToyConfirmDialogFragment target,
      View source) {
    this.target = target;

    // Fails with a message naming the field when the layout has no view with this id, or when that
    // view is not a Button.
    target.mRetry = Utils.findRequiredViewAsType(source, R.id.retry, "field 'mRetry'", Button.class);
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostToyConfirmDialogFragment target = this.target;
    // A second call to unbind throws, because the target reference is cleared below on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRetry = null;
    target.mCancel = null;
  }
}
