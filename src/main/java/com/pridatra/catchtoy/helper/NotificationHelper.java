/*
 * Turns push payloads and the come-back reminder into system notifications through one shared
 * path. Both public entry points choose an id, a title, a text and the push data, then hand them
 * to show. show makes sure the channel exists, builds a launcher intent carrying the data and
 * posts the notification. The single instance keeps only the application context, so callers may
 * pass any context without keeping an activity alive. Push ids come from the clock, while the
 * reminder always reuses AlarmEventReceiver.NOTIFICATION_ID, so a newer reminder replaces one
 * still on screen.
 */
package com.pridatra.catchtoy.helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.messaging.MessageData;
import com.pridatra.catchtoy.receiver.AlarmEventReceiver;
import com.umeng.message.entity.UMessage;

/**
 * Shows system notifications for push messages and the local come-back reminder. Tapping one
 * opens the launcher screen; a push's data travels along as the extra "push_data".
 */
public class NotificationHelper {

    /**
     * Values callers pass as the type of showNotification; any other value shows nothing.
     */
    private static final int TYPE_PUSH = 0;
    private static final int TYPE_COME_BACK = 1;

    private static final String CHANNEL_ID = "catchtoy_notification";
    private static final String EXTRA_PUSH_DATA = "push_data";

    private static NotificationHelper instance;

    private final Context context;

    private NotificationHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that two threads asking at once cannot each build an instance. The context
     * of the first call is the one kept, and later contexts are ignored.
     */
    public static synchronized NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    /**
     * A message from Firebase messaging: its title and body, with its data as the push data.
     */
    public void handleMessage(MessageData messageData) {
        show(newPushId(), messageData.title, messageData.body, messageData.data);
    }

    /**
     * TYPE_PUSH shows a push-SDK message (its custom content is the push data); TYPE_COME_BACK
     * shows the reminder, for which msg is null.
     */
    public void showNotification(int type, UMessage msg) {
        if (type == TYPE_PUSH) {
            show(newPushId(), msg.title, msg.text, msg.custom);
        } else if (type == TYPE_COME_BACK) {
            show(AlarmEventReceiver.NOTIFICATION_ID, context.getString(R.string.app_name),
                    context.getString(R.string.come_back_notification), null);
        }
    }

    /**
     * Each push gets its own id, so it neither replaces an earlier one nor takes over its
     * pending intent.
     */
    private int newPushId() {
        // The clock's milliseconds cut to their low 32 bits. The result may be negative, which
        // notify and getActivity accept as an id.
        return (int) System.currentTimeMillis();
    }

    private void show(int id, String title, String text, String pushData) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26 (O). Creating one again with the same id is allowed and
        // leaves the user's settings for that channel unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }

        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // A null pushData, as for the reminder, still puts the key, with a null value.
        intent.putExtra(EXTRA_PUSH_DATA, pushData);
        // The notification id doubles as the request code, so each push gets its own
        // PendingIntent. FLAG_UPDATE_CURRENT refreshes the extras of a matching one, and the
        // mutability flag must be given when targeting Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_small_icon)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        // Posting with an id that is already shown replaces that notification.
        manager.notify(id, notification);
    }
}
