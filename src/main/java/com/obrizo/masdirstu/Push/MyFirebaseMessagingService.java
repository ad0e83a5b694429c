/*
 * Turns each incoming push message into a high-priority system notification. Title and body come
 * from the notification payload when there is one, and from the "title" and "body" data keys
 * otherwise. The "TAC" channel is made sure to exist before the notification is posted.
 */
package com.obrizo.masdirstu.Push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.obrizo.nexus.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        // A data-only message has no notification payload; its title and body come in the data.
        RemoteMessage.Notification notification = message.getNotification();
        Map<String, String> data = message.getData();
        String title = notification != null ? notification.getTitle() : data.get("title");
        String body = notification != null ? notification.getBody() : data.get("body");
        Log.e("title", message.getData().toString());
        String brandId = data.get("brandId");
        String category = data.get("category");

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "TAC")
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSmallIcon(R.drawable.ic_launcher_background);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Casting the millisecond clock to int keeps its low 32 bits, so each message gets its own
        // id and does not replace an earlier notification. Two messages in the same millisecond
        // would share an id.
        int notificationId = (int) System.currentTimeMillis();
        // notification channels exist from Android 8.0 (API 26) on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("TAC", "demo", NotificationManager.IMPORTANCE_HIGH);
            // On these versions a notification posted to a channel id that does not exist is not
            // shown, so this must run before notify.
            notificationManager.createNotificationChannel(channel);
        }

        notificationManager.notify(notificationId, builder.build());
    }

}
