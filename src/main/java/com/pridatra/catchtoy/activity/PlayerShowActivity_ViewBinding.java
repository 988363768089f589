/*
 * Binds each view field of PlayerShowActivity by resource id, searching under the given root view
 * or, with the single-argument constructor, under the window's decor view. unbind sets all of
 * those fields back to null. Each lookup fails at once, naming the quoted field, if the view is
 * missing or has another type.
 */
package com.pridatra.catchtoy.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridatra.catchtoy.R;

public class PlayerShowActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses it to detect a repeated call.
   */
  private PlayerShowActivity activity;

  @UiThread
  public PlayerShowActivity_ViewBinding(PlayerShowActivity activity) {
    // The decor view is the whole window's root, so every id in the content layout can be found
    // under it.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public PlayerShowActivity_ViewBinding(PlayerShowActivity activity, View source) {
    this.activity = activity;

    activity.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    activity.recyclePlayerView = Utils.findRequiredViewAsType(source, R.id.rv_player_list, "field 'recyclePlayerView'", RecyclerView.class);
    activity.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    activity.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", RelativeLayout.class);
    activity.commentLayout = Utils.findRequiredViewAsType(source, R.id.rl_comment_layout, "field 'commentLayout'", RelativeLayout.class);
    activity.btnSendComment = Utils.findRequiredViewAsType(source, R.id.tv_player_show_btn, "field 'btnSendComment'", Button.class);
    activity.etSendComment = Utils.findRequiredViewAsType(source, R.id.et_player_show_comment, "field 'etSendComment'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerShowActivity activity = this.activity;
    // Clearing the activity reference before the fields makes a second unbind throw instead of
    // running twice.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.mToolbar = null;
    activity.recyclePlayerView = null;
    activity.mRefreshLayout = null;
    activity.emptyLayout = null;
    activity.commentLayout = null;
    activity.btnSendComment = null;
    activity.etSendComment = null;
  }
}
