// Stand-in for the OneSignal 3.x SDK (not served here): what NotificationExtenderService hands to
// onNotificationProcessing.
package com.onesignal;

public class OSNotificationReceivedResult {
    public OSNotificationPayload payload;
}
