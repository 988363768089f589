/*
 * Robolectric tests drive the settings screen against the shared test server and check what it
 * stores in PrefsHelper and the session. The first test runs version check, sound switches,
 * language change and logout in one order, because each step relies on state the one before it
 * left behind. That state includes the stored version info, the resynced user and the switched
 * preferences. The second test stores a theme JSON before building the screen, then checks the
 * status colour and the toolbar's label image.
 */
package com.pridatra.catchtoy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Switch;

import com.pridatra.catchtoy.BackgroundMusic;
import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.TestServer;
import com.pridatra.catchtoy.helper.PrefsHelper;
import com.pridatra.catchtoy.manager.UserSessionManager;
import com.pridatra.catchtoy.util.DeviceUtil;
import com.pridatra.catchtoy.util.ThemeUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Settings: sound switches, language and logout; and the server theme on the screen's bars. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Runs once per class; later calls to TestServer.start() in these tests are used only to reach
     * the server's URL and state.
     */
    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @After
    public void stopMusic() {
        // BackgroundMusic is a singleton that outlives each test, so a player started by the music
        // toggle is stopped here before the next test runs.
        BackgroundMusic.getInstance().stop();
    }

    @Test
    public void switchesLanguageAndLogoutTakeEffect() throws Exception {
        // ShadowMediaPlayer needs media info for a data source before the player can prepare;
        // every source gets a 60000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        UserSessionManager.getInstance().setToken("guest_settings");
        // The splash stores the server's latest version, which is this build's.
        Robolectric.buildActivity(StartActivity.class).setup();
        // await polls until the splash's version info is stored; clicking the version check before
        // that would find nothing to compare.
        TestServer.await(() -> PrefsHelper.getNewVersionInfo() != null);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The stored version equals this build's, so the check shows the no-new-version toast
        // rather than an update.
        settings.findViewById(R.id.check_version_layout).performClick();
        assertEquals(settings.getString(R.string.no_new_version), ShadowToast.getTextOfLatestToast());

        Switch music = settings.findViewById(R.id.bg_music_switch);
        Switch effects = settings.findViewById(R.id.game_effect_switch);
        assertTrue(music.isChecked() && effects.isChecked());

        // Clicking the row, not the switch itself, must flip both the switch and the stored
        // preference.
        settings.findViewById(R.id.game_music).performClick();
        assertFalse(music.isChecked() || PrefsHelper.getInstance().isGameMusic());
        // With music off, BackgroundMusic's private player, read by reflection, is null; turning
        // it back on makes a player that plays.
        assertNull(TabMainActivityTest.player());
        settings.findViewById(R.id.game_music).performClick();
        assertTrue(music.isChecked() && TabMainActivityTest.player().isPlaying());
        settings.findViewById(R.id.game_effect).performClick();
        assertFalse(effects.isChecked() || PrefsHelper.getInstance().isGameEffect());

        settings.findViewById(R.id.item_change_language).performClick();
        // The assertions below show that item 1 selects French; choosing it restarts the main tabs
        // on a cleared task.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(TabMainActivity.class.getName(), restart.getComponent().getClassName());
        // Masking keeps only CLEAR_TASK, so other flags on the restart intent don't affect the
        // check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertEquals("fr", DeviceUtil.getLanguage());
        // The language change resyncs the user: let it land before logging out.
        TestServer.await(() -> !UserSessionManager.getInstance().getUserInfo().id.isEmpty()
                && PrefsHelper.getInstance().getPayAddress() != null);
        // The server's record for this token must show the new language too, not only the device
        // setting.
        TestServer.await(() -> "fr".equals(TestServer.start().getLanguage(UserSessionManager.getInstance().getToken())));

        // A new settings screen reads its switches from preferences, so effects stay off across
        // the restart.
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(((Switch) settings.findViewById(R.id.game_effect_switch)).isChecked());
        // Logout must open login on a cleared task, end the session and finish this screen.
        settings.findViewById(R.id.logout).performClick();
        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertFalse(UserSessionManager.getInstance().isLoggedIn());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aStoredServerThemeColoursTheBars() throws InterruptedException {
        // The label is served by the test server so the screen's image load can succeed.
        String label = TestServer.start().getBaseUrl() + "static/theme-label.png";
        // The theme is stored before the screen is built because the screen applies it while it is
        // created; only the status colour and the label are checked here.
        PrefsHelper.getInstance().setAppTheme("{\"version\":2,\"color_list\":{\"start\":\"#102030\",\"status\":\"#123456\"},"
                + "\"img_list\":{\"label\":\"" + label + "\"}}");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        // Both ThemeUtil and the window's status bar must report the stored status colour.
        assertEquals(Color.parseColor("#123456"), ThemeUtil.getThemeStatusColor());
        assertEquals(Color.parseColor("#123456"), settings.getWindow().getStatusBarColor());
        View toolbar = settings.findViewById(R.id.toolbar);
        // The toolbar's own background is a colour; the theme's label image replaces it.
        TestServer.await(() -> toolbar.getBackground() instanceof BitmapDrawable);
    }
}
