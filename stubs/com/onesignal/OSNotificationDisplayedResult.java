// Stand-in for the OneSignal 3.x SDK (not served here): the result of
// NotificationExtenderService.displayNotification.
package com.onesignal;

public class OSNotificationDisplayedResult {
    /** The id the notification was posted under in NotificationManager. */
    public int androidNotificationId;
}
