/*
 * Finds the six views of a RequestSelectCategoryFragment by id in source and stores them in the
 * fragment's fields: the category list, close icon, header text, confirm text, title and icon
 * image. Any view that is absent or of another type causes an exception. unbind clears all six
 * fields and the target; because the target is nulled first, a second unbind throws
 * IllegalStateException.
 */
package com.pridatra.catchtoy.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridatra.catchtoy.R;

public class RequestSelectCategoryFragment_ViewBinding implements Unbinder {
  private RequestSelectCategoryFragment target;

  @UiThread
  public RequestSelectCategoryFragment_ViewBinding(RequestSelectCategoryFragment target,
      View source) {
    this.target = target;

    // setupViews uses every one of these fields as soon as the view is created, so all six ids
    // must be present in the layout.
    target.rvCategories = Utils.findRequiredViewAsType(source, R.id.rv_player_list, "field 'rvCategories'", RecyclerView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.dialog_close, "field 'ivClose'", ImageView.class);
    target.tvSelectInfo = Utils.findRequiredViewAsType(source, R.id.item_title_info, "field 'tvSelectInfo'", TextView.class);
    target.btnSure = Utils.findRequiredViewAsType(source, R.id.request_category_sure, "field 'btnSure'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.item_title_name, "field 'tvName'", TextView.class);
    target.icIcon = Utils.findRequiredViewAsType(source, R.id.item_icon, "field 'icIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RequestSelectCategoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCategories = null;
    target.ivClose = null;
    target.tvSelectInfo = null;
    target.btnSure = null;
    target.tvName = null;
    target.icIcon = null;
  }
}
