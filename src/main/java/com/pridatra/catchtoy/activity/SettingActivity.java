/*
 * Settings screen where the player turns background music and sound effects on or off, clears the
 * web view cache, picks a language, checks for an app update and logs out. onCreate binds the
 * views, and initViews sends every row and the toolbar navigation button to the single onClick
 * switch, which picks an action by view id. The two switches only mirror PrefsHelper: each toggle
 * writes the preference first and then sets the switch from the stored value. Changing the
 * language and logging out both start a fresh task with NEW_TASK and CLEAR_TASK and finish this
 * screen.
 */
package com.pridatra.catchtoy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pridatra.catchtoy.BackgroundMusic;
import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.helper.PrefsHelper;
import com.pridatra.catchtoy.manager.UserSessionManager;
import com.pridatra.catchtoy.update.UpdateDialogFragment;
import com.pridatra.catchtoy.update.UpdateHelper;
import com.pridatra.catchtoy.util.AppUtils;
import com.pridatra.catchtoy.util.DeviceUtil;
import com.safedk.android.utils.Logger;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = SettingActivity.class.getSimpleName();

    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.game_music) RelativeLayout mBgMusic;
    @BindView(R.id.bg_music_switch) Switch mBgMusicSwitch;
    @BindView(R.id.game_effect) RelativeLayout mGameEffect;
    @BindView(R.id.game_effect_switch) Switch mGameEffectSwitch;
    @BindView(R.id.item_cache) RelativeLayout mBtnCache;
    @BindView(R.id.item_change_language) RelativeLayout mLanguage;
    @BindView(R.id.logout) ImageView mLogout;
    @BindView(R.id.check_version_layout) RelativeLayout mCheckVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Binding has to happen after setContentView and before initViews, because initViews uses
        // every bound field straight away.
        ButterKnife.bind(this);

        initViews();
    }

    private void showLanguageDialog() {
        // The display names here and the codes in languages are paired by index, so both arrays
        // must keep the same order and length; picking the third row stores "de" and index 2.
        String[] items = {getString(R.string.language_en), getString(R.string.language_fr),
                getString(R.string.language_de), getString(R.string.language_it),
                getString(R.string.language_pt), getString(R.string.language_es),
                getString(R.string.language_ja)};
        final String[] languages = {"en", "fr", "de", "it", "pt", "es", "ja"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The saved index marks the current language's row as checked when the dialog opens.
        builder.setSingleChoiceItems(items, DeviceUtil.getLanguageIndex(), new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                DeviceUtil.setLanguageCode(languages[which]);
                DeviceUtil.setLanguageIndex(which);
                // Session data is synced and the room categories are reset to an empty string
                // before the main screen is relaunched.
                UserSessionManager.getInstance().syncData();
                UserSessionManager.getInstance().setRoomCategories("");

                dialog.dismiss();
                Intent intent = new Intent();
                // Clearing the task removes every activity in the old stack, so no screen opened
                // before the language change survives.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                AppUtils.startMainActivity(SettingActivity.this, intent);
                finish();
            }
        });
        builder.create().show();
    }

    private void checkUpdate() {
        // A positive check adds the update dialog; otherwise the no_new_version toast is shown.
        if (UpdateHelper.shouldUpdate(false)) {
            Fragment newFragment = new UpdateDialogFragment();
            if (!newFragment.isAdded()) {
                // commitAllowingStateLoss lets the dialog be added even after the activity's state
                // has been saved, where a plain commit would throw.
                getSupportFragmentManager().beginTransaction()
                        .add(newFragment , "update")
                        .commitAllowingStateLoss();
            }
        } else {
            showToastRes(R.string.no_new_version);
        }
    }

    private void clearCache() {
        // 清除缓存
        WebViewCacheInterceptorInst.getInstance().clearCache();
        showToastRes(R.string.clearchche_tip);
    }

    private void initViews() {
        mToolbar.setTitle(R.string.setting_title);
        mToolbar.setNavigationOnClickListener(this);

        mGameEffect.setOnClickListener(this);
        mBgMusic.setOnClickListener(this);
        mLogout.setOnClickListener(this);
        mBtnCache.setOnClickListener(this);
        mLanguage.setOnClickListener(this);
        mCheckVersion.setOnClickListener(this);

        // The switches start from the stored preferences; clicks are handled by the surrounding
        // rows, not by the switches.
        mBgMusicSwitch.setChecked(PrefsHelper.getInstance().isGameMusic());
        mGameEffectSwitch.setChecked(PrefsHelper.getInstance().isGameEffect());
    }

    private void logout() {
        UserSessionManager.getInstance().logout();
        Intent intent = new Intent(this, LoginActivity.class);
        // The login screen opens as the root of a new, cleared task, so Back cannot lead to
        // screens from the ended session.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivitySafely(this, intent);
        finish();
    }

    private void toggleGameEffect() {
        // The toggle returns the new stored value, so the switch always shows what was saved.
        boolean isEffect = PrefsHelper.getInstance().toggleGameEffect();
        mGameEffectSwitch.setChecked(isEffect);
    }

    private void toggleBgMusic() {
        boolean bgMusic = PrefsHelper.getInstance().toggleGameMusic();
        mBgMusicSwitch.setChecked(bgMusic);
        // The preference is read again after the toggle: when on, a random track starts; when off,
        // playback stops.
        if (PrefsHelper.getInstance().isGameMusic()) {
            BackgroundMusic.getInstance().playRandomTrack();
        } else  {
            BackgroundMusic.getInstance().stop();
        }
    }

    @Override
    public void onClick(View v) {
        // The toolbar navigation button's id matches none of the cases, so it falls through to
        // default and goes back.
        switch (v.getId()) {
            case R.id.check_version_layout:
                checkUpdate();
                break;
            case R.id.game_effect:
                toggleGameEffect();
                break;
            case R.id.game_music:
                toggleBgMusic();
                break;
            case R.id.logout:
                logout();
                break;
            case R.id.item_cache:
                clearCache();
                break;
            case R.id.item_change_language:
                showLanguageDialog();
                break;
            default:
                onBackPressed();
                break;
        }
    }

    // Logs the call and starts the activity only when an intent is given
    public static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        // A null intent is ignored, and nothing is started.
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

}
