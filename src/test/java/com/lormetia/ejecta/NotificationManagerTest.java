/*
 * Schedules two local notifications through the app's NotificationManager, then checks the shadow
 * alarm manager, the stored ids, and the platform notifications once the alarms fire. It ends by
 * setting one more and calling scheduleNotifications, which should leave no alarm and no stored
 * id.
 */
package com.lormetia.ejecta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.Calendar;

import se.calsatec.drivkraft.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class NotificationManagerTest {

	@Test
	public void alarmsAreScheduledShownAndCleared() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		// One hour ahead, so both alarms are still pending when they are counted.
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.HOUR, 1);
		NotificationManager.setNotification(calendar, "Ny bana", "Bana 2 väntar", "Spela");
		NotificationManager.setNotification(calendar, "Påminnelse", "Kom tillbaka", "Öppna");
		assertEquals(2, alarms.getScheduledAlarms().size());
		// Ids count up from 0 in scheduling order and are kept in StorageManager.
		assertEquals(Arrays.asList(0, 1), StorageManager.getNotificationIDs());

		// The alarms fire in reverse order, yet notification 1 still holds the second one's title,
		// text and action, so each id stays bound to its content whatever the firing order.
		alarms.fireAlarm(alarms.getScheduledAlarms().get(1));
		alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
		// Idles the main looper so the fired alarms' deliveries run before the count.
		shadowOf(Looper.getMainLooper()).idle();
		android.app.NotificationManager shown = (android.app.NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(2, shadowOf(shown).size());
		Notification notification = shadowOf(shown).getNotification(1);
		assertEquals("Påminnelse", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Kom tillbaka", notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("Öppna", notification.actions[0].title);

		NotificationManager.setNotification(calendar, "Ny bana", "Bana 3 väntar", "Spela");
		NotificationManager.scheduleNotifications();
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		assertTrue(StorageManager.getNotificationIDs().isEmpty());
	}
}
