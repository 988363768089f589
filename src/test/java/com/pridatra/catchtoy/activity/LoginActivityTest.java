/*
 * Robolectric tests of the social login buttons. For Google, the test captures the sign-in intent
 * and feeds back a result holding account extras. The app must then turn that result into a server
 * session, open the main tabs, store the user and pay address, and connect the websocket. For
 * Facebook, backing out of its login screen must show the failure message.
 */
package com.pridatra.catchtoy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.TestServer;
import com.pridatra.catchtoy.helper.PrefsHelper;
import com.pridatra.catchtoy.manager.UserSessionManager;
import com.pridatra.catchtoy.network.websocket.WSManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Social login: the Google account handed back by sign-in becomes a server session, then the main tabs open; Facebook opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Starts the test server once; the Google login talks to it.
     */
    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @Test
    public void googleSignInOpensTheMainTabsWithTheAccountAsUser() throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.google_signIn_bt).performClick();
        // The intent captured here is handed back to receiveResult, which matches the result to
        // that request.
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;

        // Builds the data a Google sign-in would return, using the GoogleSignInApi extra keys for
        // id, display name and photo.
        Intent account = new Intent()
                .putExtra(GoogleSignInApi.EXTRA_ID, "google-gina")
                .putExtra(GoogleSignInApi.EXTRA_DISPLAY_NAME, "Gina")
                .putExtra(GoogleSignInApi.EXTRA_PHOTO_URL, "http://127.0.0.1/gina.png");
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, account);
        // The login screen finishes itself once the server session is set up, so this marks the
        // end of the login.
        TestServer.await(login::isFinishing);

        assertEquals(TabMainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The user's nickname comes from the display name, "Gina".
        TestServer.await(() -> "Gina".equals(UserSessionManager.getInstance().getUserInfo().nickname));
        TestServer.await(() -> PrefsHelper.getInstance().getPayAddress() != null);
        try {
            // The websocket connects after login. It is disconnected in finally so the connection
            // does not outlive this test.
            TestServer.await(() -> WSManager.getInstance().isConnected());
            // The stored websocket URL carries the session token as a query parameter.
            assertTrue(PrefsHelper.getInstance().getWsUrl().contains("?token="));
        } finally {
            WSManager.getInstance().disconnect();
        }
    }

    @Test
    public void facebookOpensItsLoginScreenAndBackingOutFails() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_facebook).performClick();
        Intent facebook = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(FacebookActivity.class.getName(), facebook.getComponent().getClassName());

        // A cancelled result with no data counts as a failed login and shows login_fail2.
        shadowOf(login).receiveResult(facebook, Activity.RESULT_CANCELED, null);
        assertEquals(login.getString(R.string.login_fail2), ShadowToast.getTextOfLatestToast());
    }
}
