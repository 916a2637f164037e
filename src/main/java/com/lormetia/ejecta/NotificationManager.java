/*
 * Schedules one-shot alarm broadcasts to NotificationReceiver at given calendar times, and tracks
 * their request codes so they can all be cancelled later. init must run first to set the shared
 * context and alarm service. Each setNotification takes a fresh ID from a persisted counter and
 * appends it to the stored ID list through StorageManager. It then uses that ID as both the
 * PendingIntent request code and the ID extra. clearNotifications rebuilds a matching
 * PendingIntent for each stored ID, cancels it, and then empties the list.
 */
package com.lormetia.ejecta;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class NotificationManager {

	private static Context context;
	private static AlarmManager alarmManager;

	public static void init( Context init ) {
		context = init;
		alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
	}
	
	private static List<Integer> getNotificationIDs() {
		List<Integer> ids = StorageManager.getNotificationIDs();
		if( ids == null ) {
			ids = new Vector<Integer>();
		}
		
		return ids;
	}
	
	private static void setNotificationIDs( List<Integer> ids ) {
		StorageManager.setNotificationIDs(ids);
	}
	
	/**
	 * Reads the counter and then stores it plus one. A missing key reads as 0, so IDs run 0, 1, 2
	 * and so on.
	 */
	private static int getNextNotificationID() {
		int next = StorageManager.getIntegerForKey("NOTIFICATION_NEXT_ID");
		StorageManager.setIntegerForKey("NOTIFICATION_NEXT_ID", next+1);
		return next;
	}
	
	/**
	 * Only cancels what is pending; it does not schedule anything new.
	 */
	public static void scheduleNotifications() {
		clearNotifications();
	}
	
	public static void setNotification( Calendar calendar, String title, String message, String button ) {
		final int id = getNextNotificationID();
		List<Integer> ids = getNotificationIDs();
		ids.add(id);
		setNotificationIDs(ids);
		
		Intent intent = new Intent(context, NotificationReceiver.class);
		intent.putExtra("TITLE", title);
		intent.putExtra("MESSAGE", message);
		intent.putExtra("BUTTON", button);
		intent.putExtra("ID", id);
					
		// A distinct request code per ID keeps each alarm separate. FLAG_UPDATE_CURRENT would
		// replace the extras if a code were reused.
		PendingIntent pendingIntent = PendingIntent.getBroadcast( context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT );
		alarmManager.set( AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent );
	}
	
	public static void clearNotifications() {
		Intent intent = new Intent(context, NotificationReceiver.class);
		List<Integer> ids = getNotificationIDs();
		
		for( int id : ids ) {
			// PendingIntent matching ignores extras, so a bare intent with the same target and
			// request code finds the alarm set earlier.
			PendingIntent pendingIntent = PendingIntent.getBroadcast( context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT );
			alarmManager.cancel(pendingIntent);
		}
		setNotificationIDs(new Vector<Integer>());
	}
}
