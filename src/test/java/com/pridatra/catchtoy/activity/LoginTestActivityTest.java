/*
 * Robolectric test of the test-login screen. It fills in the seeded account's number and code,
 * confirms, and advances the main looper. The main tabs must then open with the session token
 * equal to the guest token from the app config, and the user and pay address must load.
 */
package com.pridatra.catchtoy.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.TestServer;
import com.pridatra.catchtoy.helper.PrefsHelper;
import com.pridatra.catchtoy.manager.UserSessionManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Test login: the seeded test account logs in with the install's guest token and opens the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class LoginTestActivityTest {

    /**
     * Starts the test server once for the class.
     */
    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @Test
    public void seededTestAccountOpensTheMainTabs() throws InterruptedException {
        // The splash builds the app config (with the guest token) before routing here.
        AppContext.getInstance().init();
        // init must run before the activity is built, because the login reads the guest token from
        // the config it creates.
        LoginTestActivity login = Robolectric.buildActivity(LoginTestActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_mobile)).setText("10000000000");
        ((EditText) login.findViewById(R.id.verify_code)).setText("123456");
        login.findViewById(R.id.confirm).performClick();
        // Moves the main looper's clock forward by 600 ms, so tasks posted with a delay after the
        // tap also run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        assertEquals(TabMainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The session keeps the config's guest token rather than a new one.
        assertEquals(AppContext.getInstance().config.getGuestToken(), UserSessionManager.getInstance().getToken());
        // The nickname equals the phone number that was entered.
        TestServer.await(() -> "10000000000".equals(UserSessionManager.getInstance().getUserInfo().nickname));
        TestServer.await(() -> PrefsHelper.getInstance().getPayAddress() != null);
    }
}
