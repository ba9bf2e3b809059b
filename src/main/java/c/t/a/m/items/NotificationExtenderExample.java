/*
 * Intercepts each incoming OneSignal notification and restyles it with the app's icons and accent
 * color. It also sets the tap action: open the payload's launch URL when there is one, otherwise
 * bring the HApp activity to the front. The extender is attached to OverrideSettings, and the
 * notification is posted with displayNotification.
 */
package c.t.a.m.items;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.exception.parsing.data.app.HApp;
import com.onesignal.OSNotificationReceivedResult;
import com.onesignal.NotificationExtenderService;
import com.tiktok.video.videodownloader.R;

public class NotificationExtenderExample extends NotificationExtenderService {

    /**
     * Written inside the extender for each notification, so it holds the launch URL of the most
     * recent one processed.
     */
    String targetUrl;

    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult notification) {

        try {
            NotificationExtenderService.OverrideSettings override = new NotificationExtenderService.OverrideSettings();
            override.extender = new NotificationCompat.Extender() {
                @Override
                public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {

                    try {
                        builder.setSmallIcon(R.drawable.noti_ic_small);
                        // An exception from either icon call skips the link branches and falls to
                        // the outer catch, which sets the HApp tap action instead.
                        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));


                        targetUrl = notification.payload.launchURL;
                        if (targetUrl != null) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
                                PendingIntent contentIntent = PendingIntent.getActivity(NotificationExtenderExample.this, 0, intent, 0);
                                builder.setContentIntent(contentIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                Intent intent1 = new Intent(NotificationExtenderExample.this, HApp.class);
                                // NEW_TASK is needed to start an activity from a service context,
                                // and REORDER_TO_FRONT brings an existing HApp instance forward
                                // instead of stacking a new one.
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);


                                PendingIntent contentIntent = PendingIntent.getActivity(NotificationExtenderExample.this, 0, intent1, 0);
                                builder.setContentIntent(contentIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            Intent intent = new Intent(NotificationExtenderExample.this, HApp.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);


                            PendingIntent contentIntent = PendingIntent.getActivity(
                                    NotificationExtenderExample.this,
                                    0,
                                    intent,
                                    0);
                            builder.setContentIntent(contentIntent);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                    // Runs after every branch, so the accent color is applied whatever tap action
                    // was chosen.
                    builder.setColor(getResources().getColor(R.color.colorAccent));

                    return builder;
                }
            };
            displayNotification(override);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning true tells OneSignal this notification is handled, since displayNotification
        // above already posted the extended version; it returns true even when setup threw.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
