/*
 * Delivers push intents to the listener service and checks the shadow notification manager: two
 * deliveries should give two notifications, the second carrying its own title and text.
 */
package co.mobiwise.fastgcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GCMListenerServiceTest {

    private void deliver(String title, String message) {
        // The listener passes the intent's extras on as the message bundle, so "title" and
        // "message" here become the notification's title and text.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("from", "1234").putExtra("title", title).putExtra("message", message);
        // Each delivery builds, creates and starts a new service with the intent, so the two
        // messages pass through separate service objects.
        Robolectric.buildService(GCMListenerService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void eachDeliveredMessageShowsAsANotification() {
        deliver("Ny vecka", "Nya banor väntar");
        deliver("Topplista", "Du blev omkörd");
        NotificationManager shown = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Two shown means the second message did not replace the first.
        assertEquals(2, shadowOf(shown).size());
        Notification notification = shadowOf(shown).getAllNotifications().get(1);
        assertEquals("Topplista", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Du blev omkörd", notification.extras.getString(Notification.EXTRA_TEXT));
    }
}
