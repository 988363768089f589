/*
 * Binds the fragment's RecyclerView field to the view with id images_list inside the given root,
 * and clears that field on unbind. findRequiredViewAsType throws when the view is missing or of
 * another type, and names the field in its message.
 */
package com.pridatra.catchtoy.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridatra.catchtoy.R;

/**
 * Fills the fragment's image list field from the given root view. unbind clears it again.
 */
public class ToyAdditionalImagesFragment_ViewBinding implements Unbinder {
  private ToyAdditionalImagesFragment target;

  @UiThread
  public ToyAdditionalImagesFragment_ViewBinding(ToyAdditionalImagesFragment target, View source) {
    this.target = target;

    // Runs in the constructor, so the field is set as soon as ButterKnife.bind returns in
    // onCreateView.
    target.mImagesList = Utils.findRequiredViewAsType(source, R.id.images_list, "field 'mImagesList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToyAdditionalImagesFragment target = this.target;
    // A second unbind throws. target is nulled first, so any repeat call is caught by this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImagesList = null;
  }
}
