/*
 * Drives AlarmEventReceiver with the broadcasts the system would send and reads the outcome from
 * Robolectric's alarm, notification and power-manager shadows. The first test follows one full
 * cycle: boot, alarm, clock moved two days, alarm fired, reminder shown, alarm re-armed. The
 * second holds NotificationHelper's class lock to catch the receiver mid-work and checks the wake
 * lock then and after. TestServer is started once for the class.
 */
package com.pridatra.catchtoy.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.TestServer;
import com.pridatra.catchtoy.activity.StartActivity;
import com.pridatra.catchtoy.helper.NotificationHelper;
import com.pridatra.catchtoy.helper.WakeLockHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;
import java.util.List;

/** The come-back reminder: armed two days ahead, shown when it fires while the app is in the background, then armed again. */
@RunWith(RobolectricTestRunner.class)
public class AlarmEventReceiverTest {
    /**
     * 2 × 24 × 60 × 60 × 1000 = 172,800,000 ms.
     */
    private static final long TWO_DAYS = 2 * 24 * 60 * 60 * 1000L;

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @Before
    public void useThisTestsApplication() throws ReflectiveOperationException {
        TestServer.clearInstance(NotificationHelper.class);
        TestServer.clearInstance(WakeLockHelper.class);
    }

    private static List<ShadowAlarmManager.ScheduledAlarm> alarms(Application app) {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    @Test
    public void bootArmsTheReminderWhichShowsAndArmsAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The broadcast is only delivered when the main looper runs, so nothing is armed before
        // this idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, alarms(app).size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms(app).get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // Compared with a one-minute tolerance, since the clock moves between arming and this
        // check.
        assertEquals(System.currentTimeMillis() + TWO_DAYS, alarm.triggerAtTime, 60000);
        assertEquals(AlarmEventReceiver.ACTION_COME_NI, shadowOf(alarm.operation).getSavedIntent().getAction());

        // Two days later, with the app in the background, the alarm goes off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TWO_DAYS));
        // Sending the saved PendingIntent delivers ACTION_COME_NI just as the alarm firing would.
        alarm.operation.send();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The reminder is shown from another thread, so the test polls until it appears and the
        // re-armed alarm has replaced the first one with a later time.
        TestServer.await(() -> shadowOf(manager).getNotification(AlarmEventReceiver.NOTIFICATION_ID) != null
                && alarms(app).size() == 1 && alarms(app).get(0).triggerAtTime > alarm.triggerAtTime);
        Notification reminder = shadowOf(manager).getNotification(AlarmEventReceiver.NOTIFICATION_ID);
        assertEquals(app.getString(R.string.come_back_notification), reminder.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(StartActivity.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
        // The new alarm counts two days from the clock after the idle, not from when the first
        // alarm was armed.
        assertEquals(System.currentTimeMillis() + TWO_DAYS, alarms(app).get(0).triggerAtTime, 60000);
    }

    @Test
    public void theWakeLockIsHeldUntilTheReminderIsShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // While the test holds NotificationHelper's lock, the reminder's thread waits before showing it.
        synchronized (NotificationHelper.class) {
            // Delivered on the idle below; the wake lock is taken before the reminder's thread
            // blocks on the lock held here.
            app.sendBroadcast(new Intent(app, AlarmEventReceiver.class).setAction(AlarmEventReceiver.ACTION_COME_NI));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        }
        // Once the lock is released, the reminder is shown and only then is the wake lock let go.
        TestServer.await(() -> shadowOf(manager).getNotification(AlarmEventReceiver.NOTIFICATION_ID) != null
                && !ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
