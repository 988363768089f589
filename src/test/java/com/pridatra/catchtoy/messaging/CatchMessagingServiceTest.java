/*
 * Delivers FCM RemoteMessages straight to CatchMessagingService.onMessageReceived and reads the
 * posted notifications from the shadow NotificationManager. The first test follows a tap: the
 * content intent opens StartActivity, which starts TabMainActivity after its delay, and the tabs
 * then start PlayerShowActivity, the screen named by toCode 4 in the data payload. The second test
 * shows that a message carrying only the data key still yields one notification. @Before clears
 * NotificationHelper's kept instance before each test.
 */
package com.pridatra.catchtoy.messaging;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.pridatra.catchtoy.TestServer;
import com.pridatra.catchtoy.activity.PlayerShowActivity;
import com.pridatra.catchtoy.activity.StartActivity;
import com.pridatra.catchtoy.activity.TabMainActivity;
import com.pridatra.catchtoy.helper.NotificationHelper;
import com.pridatra.catchtoy.manager.UserSessionManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** A push message becomes a notification whose tap opens the screen the push names, past the splash and the tabs. */
@RunWith(RobolectricTestRunner.class)
public class CatchMessagingServiceTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @Before
    public void useThisTestsApplication() throws ReflectiveOperationException {
        // Drops NotificationHelper's kept instance, so one made in an earlier test is not reused
        // here.
        TestServer.clearInstance(NotificationHelper.class);
    }

    /** Hands the push to the app's messaging service and returns the notifications shown. */
    private static List<Notification> deliver(RemoteMessage message) {
        // The service is built and created through Robolectric, so onMessageReceived runs with a
        // real context.
        Robolectric.buildService(CatchMessagingService.class).create().get().onMessageReceived(message);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void aPushNotificationTapOpensTheScreenItNames() {
        // A unique token gives this test a new guest session.
        UserSessionManager.getInstance().setToken("guest_push_" + System.nanoTime());
        // The gcm.n keys carry a title and body the way FCM delivers a notification message, while
        // the app's own routing rides in "data".
        RemoteMessage message = new RemoteMessage.Builder("0@fcm.googleapis.com")
                .addData("gcm.n.e", "1")
                .addData("gcm.n.title", "New shows")
                .addData("gcm.n.body", "See what players caught today")
                .addData("data", "{\"toCode\":4,\"toData\":\"\",\"title\":\"\",\"image\":\"\"}")
                .build();
        List<Notification> shown = deliver(message);
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("New shows", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("See what players caught today", notification.extras.getString(Notification.EXTRA_TEXT));

        // The shadow exposes the intent saved in the PendingIntent, which must target the splash
        // screen.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(StartActivity.class.getName(), tap.getComponent().getClassName());
        StartActivity splash = Robolectric.buildActivity(StartActivity.class, tap).setup().get();
        // Advancing the clock 2.5 s lets the splash's delayed start of the tabs run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(TabMainActivity.class.getName(), main.getComponent().getClassName());

        TabMainActivity tabs = Robolectric.buildActivity(TabMainActivity.class, main).setup().get();
        // The tabs act on the forwarded intent during setup and start the player show screen.
        assertEquals(PlayerShowActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDataOnlyPushStillBecomesANotification() {
        RemoteMessage message = new RemoteMessage.Builder("0@fcm.googleapis.com")
                .addData("data", "{\"toCode\":4,\"toData\":\"\",\"title\":\"\",\"image\":\"\"}")
                .build();
        assertEquals(1, deliver(message).size());
    }
}
