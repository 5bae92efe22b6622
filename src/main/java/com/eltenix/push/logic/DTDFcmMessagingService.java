/*
 * Turns each received Firebase message into a system notification. The message data become extras
 * of an intent for PushHandlerActivity, and the title and message keys fill the text. The icons
 * come from drawable names set through ElteNixPushManager.
 */
package com.eltenix.push.logic;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.eltenix.push.ElteNixPushManager;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Shows a received push as a notification whose tap opens PushHandlerActivity with the message's
 * data as extras.
 */
public class DTDFcmMessagingService extends FirebaseMessagingService {
    private static final String CHANNEL_ID = "push";

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = message.getData();
        Intent intent = new Intent(this, PushHandlerActivity.class);
        for (Map.Entry<String, String> entry : data.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        // The truncated clock value is both the pending intent's request code and the notification
        // id, so notifications posted at different milliseconds neither replace each other nor
        // share extras.
        int id = (int) System.currentTimeMillis();
        PendingIntent contentIntent = PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // From Android O a notification needs a channel; creating one that already exists leaves
        // it as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        int smallIcon = drawable(ElteNixPushManager.getCustomSmallIcon());
        int largeIcon = drawable(ElteNixPushManager.getCustomLargeIcon());
        // getIdentifier gives 0 for a missing name, so the app's own icon is used instead. A
        // missing title or message key leaves that text null.
        builder.setSmallIcon(smallIcon != 0 ? smallIcon : getApplicationInfo().icon)
                .setContentTitle(data.get("title"))
                .setContentText(data.get("message"))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        // The large icon is optional and is only decoded when the named drawable exists.
        if (largeIcon != 0) {
            builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), largeIcon));
        }
        manager.notify(id, builder.build());
    }

    /**
     * The app's drawable of that name; 0 when there is none.
     */
    private int drawable(String name) {
        return name == null ? 0 : getResources().getIdentifier(name, "drawable", getPackageName());
    }
}
