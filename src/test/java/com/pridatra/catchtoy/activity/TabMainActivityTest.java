/*
 * Tests of the main tab screen. open() logs a guest in on the server through TestPlayer, builds
 * the activity and records its controller so closeScreens can tear every screen down after each
 * test. The tests cover tab titles and pages, the server's pop dialog and its click-through, and
 * the update dialog shown instead of it when a newer version is stored. They also cover music that
 * pauses and resumes with the app's foreground, and a destroyed screen that leaves no foreground
 * callback. player() reads BackgroundMusic's private field by reflection and is also used by the
 * settings tests.
 */
package com.pridatra.catchtoy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.BackgroundMusic;
import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.TestPlayer;
import com.pridatra.catchtoy.TestServer;
import com.pridatra.catchtoy.bean.ActivityInfo;
import com.pridatra.catchtoy.callback.ForegroundMonitor;
import com.pridatra.catchtoy.fragment.CoinFragment;
import com.pridatra.catchtoy.fragment.FreeDebrisFragment;
import com.pridatra.catchtoy.fragment.ProfileFragment;
import com.pridatra.catchtoy.helper.PrefsHelper;
import com.pridatra.catchtoy.manager.UserSessionManager;
import com.pridatra.catchtoy.update.NewVersionInfo;
import com.pridatra.catchtoy.update.UpdateHelper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The home shell: three tabs, the server's popup or the update dialog, and music that follows the app's foreground. */
@RunWith(RobolectricTestRunner.class)
public class TabMainActivityTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    /**
     * JUnit builds a new test object per test, so this list holds only the current test's screens.
     */
    private final List<ActivityController<TabMainActivity>> opened = new ArrayList<>();

    /** Opens the main tabs for a guest the server already knows (a public call can't make one). */
    private ActivityController<TabMainActivity> open(String token, Intent intent) throws InterruptedException {
        TestPlayer.login(token);
        ActivityController<TabMainActivity> main = Robolectric.buildActivity(TabMainActivity.class, intent).setup();
        opened.add(main);
        return main;
    }

    /** The screen's websocket and user listeners are static: close it so later tests don't reach it. */
    @After
    public void closeScreens() {
        for (ActivityController<TabMainActivity> main : opened) {
            // Each screen goes through pause, stop and destroy, the same teardown a real close
            // runs.
            main.pause().stop().destroy();
        }
        // Music started by the screen is stopped so the next test starts silent.
        BackgroundMusic.getInstance().stop();
    }

    @Test
    public void tabsHoldTheirPagesAndTheServerPopupShows() throws InterruptedException {
        ActivityController<TabMainActivity> controller = open("guest_tabs", null);
        TabMainActivity main = controller.get();

        TabLayout tabs = main.findViewById(R.id.tab_home_bottom);
        ViewPager pager = main.findViewById(R.id.viewpager_home_bottom_page);
        // Each tab has a custom view whose tab_main_text must show the matching title.
        String[] titles = {main.getString(R.string.tab_free), main.getString(R.string.tab_coin), main.getString(R.string.tab_mine)};
        for (int i = 0; i < titles.length; i++) {
            TextView title = tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_main_text);
            assertEquals(titles[i], title.getText().toString());
        }
        Class<?>[] pages = {FreeDebrisFragment.class, CoinFragment.class, ProfileFragment.class};
        // Going from the last tab to the first makes every select() a real change; tab 0 is
        // already selected at start.
        for (int i = pages.length - 1; i >= 0; i--) {
            tabs.getTabAt(i).select();
            assertEquals(i, pager.getCurrentItem());
            // FragmentPagerAdapter tags its pages "android:switcher:" plus the pager id and
            // position.
            Fragment page = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + i);
            assertTrue(pages[i].isInstance(page) && page.isResumed());
        }

        // The popup arrives from the server asynchronously.
        TestServer.await(() -> main.getSupportFragmentManager().findFragmentByTag("pop") != null);
        DialogFragment pop = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("pop");
        ActivityInfo info = pop.requireArguments().getParcelable("info");
        assertEquals("You have 3 free plays", info.getTitle());
        // A resume with the popup open asks again (answered in line here) and keeps that one popup.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            controller.pause().resume();
        } finally {
            // Reset in finally so later tests don't keep the trampoline io scheduler.
            RxJavaPlugins.reset();
        }
        // Idling runs main-thread work so a duplicate popup would already be added before the
        // click.
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking the popup's image must remove it and open PlayerShowActivity; the idle lets the
        // removal complete.
        pop.getDialog().findViewById(R.id.activity_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("pop"));
        assertEquals(PlayerShowActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewerStoredVersionShowsTheUpdateDialogInsteadOfThePopup() throws InterruptedException {
        NewVersionInfo info = new NewVersionInfo();
        // One above this build's version code counts as newer.
        info.mVersionCode = UpdateHelper.getVersionCode() + 1;
        info.mDescription = "Faster claws";
        info.mDownloadUrl = "http://127.0.0.1/new.apk";
        // Stored before the screen opens, since the screen reads it when it starts.
        PrefsHelper.saveNewVersionInfo(info);

        TabMainActivity main = open("guest_update", null).get();
        // Idling lets the update dialog be added before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment update = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("update");
        View dialog = update.getDialog().getWindow().getDecorView();
        assertEquals("Faster claws", ((TextView) dialog.findViewById(R.id.description)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.cancel).getVisibility());
        dialog.findViewById(R.id.confirm).performClick();
        // Confirming only starts ACTION_VIEW with the download URL; nothing is fetched.
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://127.0.0.1/new.apk", download.getDataString());
        // While the update dialog shows, the server popup must not be added.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("pop"));
    }

    /**
     * Returns null when BackgroundMusic holds no player, as after the music switch is turned off.
     */
    static MediaPlayer player() throws ReflectiveOperationException {
        Field field = BackgroundMusic.class.getDeclaredField("player");
        field.setAccessible(true);
        return (MediaPlayer) field.get(BackgroundMusic.getInstance());
    }

    @Test
    public void musicPausesInTheBackgroundAndResumesInTheForeground() throws Exception {
        // Each test has a new application: the monitor must register with this one.
        TestServer.clearInstance(ForegroundMonitor.class);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // From the splash, which stops only after the main screen has started.
        UserSessionManager.getInstance().setToken("guest_music");
        ActivityController<StartActivity> splash = Robolectric.buildActivity(StartActivity.class).setup();
        // 2000 ms lets the splash start the main tabs with a token set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        // The splash is paused first, the main screen opened, then the splash stopped, so some
        // activity is always started and music must keep playing.
        splash.pause();
        ActivityController<TabMainActivity> main = open("guest_music", next);
        splash.stop().destroy();
        assertTrue(player().isPlaying());

        // Stopping the only screen puts the app in the background and must pause music; starting
        // it again resumes playback.
        main.pause().stop();
        assertFalse(player().isPlaying());
        main.start().resume();
        assertTrue(player().isPlaying());
    }

    @Test
    public void aClosedMainScreenLeavesNoForegroundCallbackBehind() throws Exception {
        // Same reason as the music test: the monitor must belong to this test's application.
        TestServer.clearInstance(ForegroundMonitor.class);
        TestPlayer.login("guest_closed");
        Robolectric.buildActivity(TabMainActivity.class).setup().pause().stop().destroy();
        Field callbacks = ForegroundMonitor.class.getDeclaredField("callbacks");
        callbacks.setAccessible(true);
        // An empty callbacks list after destroy means the screen unregistered itself from
        // ForegroundMonitor.
        assertEquals(List.of(), callbacks.get(ForegroundMonitor.getInstance(AppContext.getInstance())));
    }
}
