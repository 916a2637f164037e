/*
 * getInstance builds one shared manager from the first context it is given and returns that same
 * manager to every later call, whatever context they pass. onMessage reads the bundle's "title"
 * and "message" entries, points the notification at the app's launch intent, and posts it.
 */
package co.mobiwise.fastgcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Shows each incoming GCM message as a status-bar notification of its own that opens the app.
 */
public class GCMManager {

    private static GCMManager instance;

    private Context context;

    private int notificationID;

    private GCMManager(Context context) {
        this.context = context;
    }

    public static synchronized GCMManager getInstance(Context context) {
        if (instance == null) {
            instance = new GCMManager(context);
        }
        return instance;
    }

    public void onMessage(String from, Bundle data) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Auto-cancel removes the notification once the user taps it.
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(data.getString("title"))
                .setContentText(data.getString("message"))
                .setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(true)
                .build();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Post-increment hands out ids 0, 1, 2 and so on, so the second message gets id 1 and does
        // not replace the first.
        manager.notify(notificationID++, notification);
    }
}
