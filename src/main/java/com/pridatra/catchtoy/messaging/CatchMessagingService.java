package com.pridatra.catchtoy.messaging;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.pridatra.catchtoy.api.ApiRequests;
import com.pridatra.catchtoy.helper.NotificationHelper;

import androidx.annotation.NonNull;

/**
 * Receives push messages and new registration tokens and passes both on without keeping any state
 * here.
 */
public class CatchMessagingService extends FirebaseMessagingService {

    private static final String TAG = CatchMessagingService.class.getSimpleName();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        MessageData messageData = new MessageData();
        // Title and body are copied before the data check, so they are set even when the data map
        // is empty. A data-only push has no notification part and leaves them null.
        if (remoteMessage.getNotification() != null) {
            messageData.title = remoteMessage.getNotification().getTitle();
            messageData.body = remoteMessage.getNotification().getBody();
        }

        if (remoteMessage.getData().size() > 0) {
            // Stays null when the map is empty or has no "data" key.
            messageData.data = remoteMessage.getData().get("data");
        }

        NotificationHelper.getInstance(getApplicationContext()).handleMessage(messageData);
    }

    @Override
    public void onNewToken(@NonNull String token) {
        // A new token is forwarded at once, with a null callback.
        reportToken(token);
    }

    private void reportToken(String token) {
        ApiRequests.setPushToken(token, null);
    }
}
