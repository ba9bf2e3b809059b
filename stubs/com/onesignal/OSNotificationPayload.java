// Stand-in for the OneSignal 3.x SDK (not served here): the content of a push, filled by
// NotificationExtenderService from its start intent.
package com.onesignal;

public class OSNotificationPayload {
    public String title;
    public String body;
    public String launchURL;
}
