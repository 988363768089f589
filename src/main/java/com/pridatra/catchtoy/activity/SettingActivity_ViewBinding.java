/*
 * Connects SettingActivity's view fields to its layout and clears them again. The constructor
 * looks up each view by id under the given root, checks its type and assigns it to the matching
 * field. unbind nulls the same fields and drops the target, so each binding can be unbound only
 * once.
 */
package com.pridatra.catchtoy.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridatra.catchtoy.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // The window's decor view is used as the root, so the lookup searches the whole window
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type; the quoted field description goes into that error message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mBgMusic = Utils.findRequiredViewAsType(source, R.id.game_music, "field 'mBgMusic'", RelativeLayout.class);
    target.mBgMusicSwitch = Utils.findRequiredViewAsType(source, R.id.bg_music_switch, "field 'mBgMusicSwitch'", Switch.class);
    target.mGameEffect = Utils.findRequiredViewAsType(source, R.id.game_effect, "field 'mGameEffect'", RelativeLayout.class);
    target.mGameEffectSwitch = Utils.findRequiredViewAsType(source, R.id.game_effect_switch, "field 'mGameEffectSwitch'", Switch.class);
    target.mBtnCache = Utils.findRequiredViewAsType(source, R.id.item_cache, "field 'mBtnCache'", RelativeLayout.class);
    target.mLanguage = Utils.findRequiredViewAsType(source, R.id.item_change_language, "field 'mLanguage'", RelativeLayout.class);
    target.mLogout = Utils.findRequiredViewAsType(source, R.id.logout, "field 'mLogout'", ImageView.class);
    target.mCheckVersion = Utils.findRequiredViewAsType(source, R.id.check_version_layout, "field 'mCheckVersion'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is kept in a local variable so its fields can still be cleared after the field is
    // nulled.
    SettingActivity target = this.target;
    // A second call finds the target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mBgMusic = null;
    target.mBgMusicSwitch = null;
    target.mGameEffect = null;
    target.mGameEffectSwitch = null;
    target.mBtnCache = null;
    target.mLanguage = null;
    target.mLogout = null;
    target.mCheckVersion = null;
  }
}
