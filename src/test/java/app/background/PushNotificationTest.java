/*
 * Robolectric tests of the push extender. push builds NotificationExtenderExample with an intent
 * carrying a title, a body and an optional launchURL, runs one start command, and returns the
 * single posted notification after checking its color. Each test then reads the intent stored in
 * that notification's content PendingIntent to see where a tap leads.
 */
package app.background;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.exception.parsing.data.app.HApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import c.t.a.m.items.NotificationExtenderExample;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A push reaching the OneSignal extender service is posted as a notification whose tap opens its URL, else HApp. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    private Notification push(String launchUrl) {
        Intent intent = new Intent().putExtra("title", "New feature").putExtra("body", "Try it");
        if (launchUrl != null) intent.putExtra("launchURL", launchUrl);
        // No looper is run before the notification manager is read, so the notification has to be
        // posted during startCommand itself.
        Robolectric.buildService(NotificationExtenderExample.class, intent).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // Exactly one notification, so a service that posts twice, or not at all, fails here.
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals(0xFFE91E63, n.color); // colorAccent
        return n;
    }

    @Test
    public void pushWithUrlOpensIt() {
        // getSavedIntent gives back the Intent wrapped in contentIntent, so the tap target is
        // checked without firing it.
        Intent tap = shadowOf(push("https://example.org/news").contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals("https://example.org/news", tap.getDataString());
    }

    @Test
    public void pushWithoutUrlOpensHome() {
        Intent tap = shadowOf(push(null).contentIntent).getSavedIntent();
        assertEquals(HApp.class.getName(), tap.getComponent().getClassName());
    }
}
