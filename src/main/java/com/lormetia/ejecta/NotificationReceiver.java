package com.lormetia.ejecta;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarm broadcasts and shows each as a notification of its own: TITLE as its title,
 * MESSAGE as its text and BUTTON as the label of an action; the notification and its action open
 * the app.
 */
public class NotificationReceiver extends BroadcastReceiver {
	@Override
	public void onReceive( Context context, Intent intent ) {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		PendingIntent open = PendingIntent.getActivity( context, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT );
		Notification notification = new Notification.Builder(context)
			.setSmallIcon(android.R.drawable.ic_popup_reminder)
			.setContentTitle(intent.getStringExtra("TITLE"))
			.setContentText(intent.getStringExtra("MESSAGE"))
			.setContentIntent(open)
			.addAction(android.R.drawable.ic_popup_reminder, intent.getStringExtra("BUTTON"), open)
			.setAutoCancel(true)
			.build();
		android.app.NotificationManager manager = (android.app.NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify( intent.getIntExtra("ID", 0), notification );
	}
}
