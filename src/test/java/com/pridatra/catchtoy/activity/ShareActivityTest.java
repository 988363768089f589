/*
 * Robolectric tests of the invite screen, each using a guest token made unique by a nanoTime
 * suffix so server state from one test can't affect another. The first waits for the poster, then
 * shares it through the system chooser and through Facebook's activity. The second makes requests
 * fail and expects the retry layout. The third sets the catchtoy.server.inviteType property to 0
 * while the screen loads, so the invite is shared as a link. It also checks that the Messenger
 * button only shows a toast.
 */
package com.pridatra.catchtoy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.ImageView;

import com.facebook.FacebookActivity;
import com.facebook.internal.NativeProtocol;
import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.TestServer;
import com.pridatra.catchtoy.manager.UserSessionManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;

/** Inviting friends: the user's poster from the server, shared as a picture through the system share sheet or Facebook's screen, or as a link. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @Test
    public void thePosterShowsAndIsSharedThroughTheSystemSheetOrFacebook() throws InterruptedException {
        UserSessionManager.getInstance().setToken("guest_share_" + System.nanoTime());
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        View buttons = share.findViewById(R.id.share_layout);
        ImageView poster = share.findViewById(R.id.share_img);
        // Both the button row and the poster depend on the server's answer, so the clicks wait for
        // both.
        TestServer.await(() -> buttons.getVisibility() == View.VISIBLE && poster.getDrawable() != null);

        share.findViewById(R.id.share_system).performClick();
        // The chooser is started asynchronously after the picture is saved; peek leaves the intent
        // for the get that follows.
        TestServer.await(() -> shadowOf(share).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The app it is shared with reads the picture through the app's file provider.
        Uri saved = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Without the read grant the receiving app couldn't open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Querying through the resolver proves the provider serves the saved picture: one row
        // whose SIZE is above zero.
        try (Cursor picture = share.getContentResolver().query(saved, null, null, null, null)) {
            assertTrue(picture.moveToFirst());
            assertTrue(picture.getLong(picture.getColumnIndex(OpenableColumns.SIZE)) > 0);
        }

        share.findViewById(R.id.share_to_facebook).performClick();
        // The Facebook share is started asynchronously as well, so the test waits for it before
        // reading the intent.
        TestServer.await(() -> shadowOf(share).peekNextStartedActivity() != null);
        assertEquals(FacebookActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedPosterRequestShowsTheRetryLayout() throws InterruptedException {
        UserSessionManager.getInstance().setToken("guest_share_offline_" + System.nanoTime());
        CoinHistoryActivityTest.offline();
        try {
            ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
            // A failed poster request must show network_exception_layout rather than the poster.
            TestServer.await(() -> share.findViewById(R.id.network_exception_layout).getVisibility() == View.VISIBLE);
        } finally {
            // RxJavaPlugins.reset() clears any installed hooks, and doing it in finally gives
            // later tests default schedulers even if the wait times out.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void aLinkInviteIsSharedAsALinkAndMessengerNeedsItsApp() throws InterruptedException {
        String token = "guest_link_" + System.nanoTime();
        UserSessionManager.getInstance().setToken(token);
        // The property must be set before setup, because the screen asks the server while it is
        // set up. The await stays inside the try so the answer arrives before the property is
        // cleared.
        System.setProperty("catchtoy.server.inviteType", "0");
        ShareActivity share;
        try {
            share = Robolectric.buildActivity(ShareActivity.class).setup().get();
            ImageView poster = share.findViewById(R.id.share_img);
            TestServer.await(() -> poster.getDrawable() != null);
        } finally {
            // Cleared even on failure so the other tests get the default invite type.
            System.clearProperty("catchtoy.server.inviteType");
        }

        // A device grants the manifest's INTERNET at install; Robolectric grants only what a test asks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        // With a link invite, Facebook's activity gets a feed web dialog instead of a picture.
        share.findViewById(R.id.share_to_facebook).performClick();
        Intent facebook = shadowOf(share).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), facebook.getComponent().getClassName());
        assertEquals("feed", facebook.getStringExtra(NativeProtocol.EXTRA_PROTOCOL_ACTION));
        Bundle feed = facebook.getBundleExtra(NativeProtocol.EXTRA_PROTOCOL_METHOD_ARGS).getBundle(NativeProtocol.WEB_DIALOG_PARAMS);
        // The link must carry a numeric code and this session's token as t.
        assertTrue(feed.getString("link").matches(".*/web/invite\\?code=\\d+&t=" + token));

        // No Messenger app is installed in the test environment, so the screen only shows
        // share_fail_install.
        share.findViewById(R.id.share_to_fbmessager).performClick();
        assertEquals(share.getString(R.string.share_fail_install), ShadowToast.getTextOfLatestToast());
    }
}
