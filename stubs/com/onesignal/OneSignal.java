// Stand-in for the OneSignal 3.x SDK (not served here): startInit(..).inFocusDisplaying(..).init()
// registers with no push server and keeps nothing. Pushes reach the app through NotificationExtenderService.
package com.onesignal;

import android.content.Context;

public class OneSignal {

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            return this;
        }

        public void init() {
        }
    }

    public enum OSInFocusDisplayOption {
        /**
         * OneSignal also has None and InAppAlert; only Notification exists here.
         */
        Notification
    }
}
