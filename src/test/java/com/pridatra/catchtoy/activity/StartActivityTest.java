/*
 * Launcher tests: screenAfterSplash builds the splash, advances the main looper 2.5 s so the
 * splash's delayed navigation runs, and returns the class it started. Without a token the splash
 * goes to login, and with one it goes to the main tabs. A splash paused and resumed must start one
 * screen only, and one destroyed before the delay must start none. The last test also waits for
 * the server theme to be stored and checks that the next splash is built with its colours.
 */
package com.pridatra.catchtoy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.TestServer;
import com.pridatra.catchtoy.bean.ThemeInfo;
import com.pridatra.catchtoy.helper.PrefsHelper;
import com.pridatra.catchtoy.manager.UserSessionManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The launcher routes past the splash: to the login screen, or to the main tabs with a session. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    private static String screenAfterSplash() {
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Robolectric's main looper runs delayed posts only when time is advanced; 2500 ms covers
        // the splash's wait in these tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // getNextStartedActivity returns null if nothing started, which would fail the test here.
        return next.getComponent().getClassName();
    }

    @Test
    public void loggedOutStartReachesLogin() {
        assertEquals(LoginActivity.class.getName(), screenAfterSplash());
        // Building the login screen checks that it sets up in the logged-out state.
        Robolectric.buildActivity(LoginActivity.class).setup();
    }

    @Test
    public void aSplashResumedAgainOpensTheNextScreenOnceAndOneLeftOpensNone() {
        ActivityController<StartActivity> splash = Robolectric.buildActivity(StartActivity.class).setup();
        // Pausing at 1000 ms, before navigation is due, then resuming must not schedule a second
        // navigation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        splash.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(LoginActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        // A second get returning null proves only one screen was started.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());

        ActivityController<StartActivity> left = Robolectric.buildActivity(StartActivity.class).setup();
        // Destroying the splash before its delay must cancel the pending navigation.
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void storedSessionReachesTheMainTabsAndTheServerThemeShowsNextTime() throws InterruptedException {
        UserSessionManager.getInstance().setToken("guest_start");
        assertEquals(TabMainActivity.class.getName(), screenAfterSplash());

        // The theme is saved after routing, from the server's answer, so the test waits for it.
        TestServer.await(() -> PrefsHelper.getInstance().getAppTheme() != null);
        ThemeInfo theme = PrefsHelper.getInstance().getAppTheme();
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        View layout = splash.findViewById(R.id.start_rl);
        // The start colour is the splash layout's ColorDrawable background, and the status colour
        // goes on the status bar.
        assertEquals(Color.parseColor(theme.getColor_list().getStart()), ((ColorDrawable) layout.getBackground()).getColor());
        assertEquals(Color.parseColor(theme.getColor_list().getStatus()), splash.getWindow().getStatusBarColor());
    }
}
