// Stand-in for the OneSignal 3.x SDK (not served here): a Service that turns a push into a
// notification. There is no push server here; a push arrives as the start intent, whose String extras are
//   "title"     -> OSNotificationPayload.title     (the notification's title)
//   "body"      -> OSNotificationPayload.body      (the notification's text)
//   "launchURL" -> OSNotificationPayload.launchURL (the URL a tap opens; may be absent)
// onStartCommand builds the OSNotificationReceivedResult and calls onNotificationProcessing; a subclass that
// returns false leaves the display to this service, one that returns true displays it itself through
// displayNotification, which posts it on the app's "TikTokDownload" channel (made by app.ads.MApp).
package com.onesignal;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

public abstract class NotificationExtenderService extends Service {

    static final String CHANNEL_ID = "TikTokDownload";

    private static int lastNotificationId;

    private OSNotificationReceivedResult current;

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult notification);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        OSNotificationPayload payload = new OSNotificationPayload();
        payload.title = intent.getStringExtra("title");
        payload.body = intent.getStringExtra("body");
        payload.launchURL = intent.getStringExtra("launchURL");
        current = new OSNotificationReceivedResult();
        current.payload = payload;
        // Runs on the main thread inside onStartCommand, whereas OneSignal calls
        // onNotificationProcessing from a background worker.
        if (!onNotificationProcessing(current)) {
            displayNotification(new OverrideSettings());
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /** Posts the push being processed, with the settings' extender applied last. */
    protected OSNotificationDisplayedResult displayNotification(OverrideSettings overrideSettings) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(getApplicationInfo().icon)
                .setContentTitle(current.payload.title)
                .setContentText(current.payload.body)
                .setAutoCancel(true);
        if (overrideSettings.extender != null) {
            builder.extend(overrideSettings.extender);
        }
        OSNotificationDisplayedResult result = new OSNotificationDisplayedResult();
        result.androidNotificationId = ++lastNotificationId;
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(result.androidNotificationId, builder.build());
        return result;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * OneSignal's OverrideSettings also has androidNotificationId, to update an existing
     * notification; here only extender exists, and ids come from a counter starting at 1.
     */
    public static class OverrideSettings {
        public NotificationCompat.Extender extender;
    }
}
