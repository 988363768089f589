/*
 * Handles a repeating alarm that shows a come-back notification while the app is in the background
 * and then keeps the alarm chain going. onReceive holds a wake lock for every broadcast. The
 * notification action, when the network is up, is handed to a background thread through goAsync.
 * The schedule action and any other action set an exact wake-up alarm for the time stored in
 * preferences. After showing a notification the thread sends the schedule action, which comes back
 * here and arms the next alarm.
 */
package com.pridatra.catchtoy.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.helper.NotificationHelper;
import com.pridatra.catchtoy.helper.PrefsHelper;
import com.pridatra.catchtoy.helper.WakeLockHelper;
import com.pridatra.catchtoy.update.UpdateHelper;
import com.pridatra.catchtoy.util.AppUtils;
import com.pridatra.catchtoy.util.LogUtil;
import com.pridatra.catchtoy.util.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class AlarmEventReceiver extends BroadcastReceiver {

    public static final String ACTION_COME_NI = "com.pridatra.catchtoy.COME_NI_NOTIFICATION";
    public static final int NOTIFICATION_ID = 2;

    public static final String ACTION_SCHEDULE_COME_NI = "com.pridatra.catchtoy.SCHEDULE_COME_NI_NOTIFICATION";

    private static final String TAG = AlarmEventReceiver.class.getSimpleName();
    /**
     * Set at the start of each onReceive so that the helper methods below can read it.
     */
    private Context context;

    private PendingIntent createPendingIntent(String action) {
        Intent startIntent = new Intent(context, AlarmEventReceiver.class);
        startIntent.setAction(action);
        startIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // Alarms for the same action resolve to one PendingIntent, so scheduling again replaces
        // that action's previous alarm instead of adding another; FLAG_INCLUDE_STOPPED_PACKAGES
        // lets the broadcast reach the app while it is in the stopped state.
        return PendingIntent.getBroadcast(context, R.string.app_name, startIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private long getScheduleTime(String action) {
        return PrefsHelper.getNextRunTime(action);
    }

    private void scheduleTask(String action) {

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = createPendingIntent(action);
        long alarmTime = getScheduleTime(action);
        // From KitKat on, plain set may be delivered late, so setExact is used to fire at the
        // stored time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
        }

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        LogUtil.i(TAG, "scheduleTask(" + action + ")--->" + df.format(alarmTime));
    }

    private void runTaskInBackground(final PendingResult pendingResult) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The wake lock is held, and the broadcast kept open, until this thread has shown
                // the notification and rescheduled, or found the app in the foreground.
                boolean inForeground = UpdateHelper.isAppInForeground(context);

                if (!inForeground) {

                    NotificationHelper.getInstance(context).showNotification(1, null);

                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    LogUtil.i(TAG, "do task Notification--->Come in_left!" + df.format(Calendar.getInstance().getTime()));
                    AppUtils.scheduleNotification(ACTION_COME_NI);
                    WakeLockHelper.getInstance().releaseWakeLock();
                    pendingResult.finish();
                    // Sent after finish, and handled by a new onReceive call that re-arms the
                    // alarm for the notification action.
                    AppUtils.sendAlarmBroadcast(ACTION_SCHEDULE_COME_NI);
                } else {
                    // In the foreground nothing is shown or rescheduled; the lock and the
                    // broadcast are still released.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    LogUtil.i(TAG, "Our activity is front, not need to execute!" + df.format(Calendar.getInstance().getTime()));
                    WakeLockHelper.getInstance().releaseWakeLock();
                    pendingResult.finish();
                }
            }
        }).start();
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        WakeLockHelper.getInstance().acquireWakeLock();

        String action = intent.getAction();
        switch (action) {
            case ACTION_COME_NI:
                // Without network the case falls through to the release below, and no next alarm
                // is set on this path.
                if (NetworkUtils.isConnected()) {
                    //网络连接
                    runTaskInBackground(goAsync());
                    // The background task releases the wake lock and finishes the broadcast.
                    return;
                }
                break;
            case ACTION_SCHEDULE_COME_NI:
                scheduleTask(ACTION_COME_NI);
                break;
            default:
                // Any other action also arms the notification alarm.
                scheduleTask(ACTION_COME_NI);
                break;
        }

        WakeLockHelper.getInstance().releaseWakeLock();

    }

}
