// Stand-in for the Facebook Audience Network SDK (an ad service): initialising does nothing and
// reports nothing to the listener.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }

    public static class InitSettingsBuilder {

        public InitSettingsBuilder withInitListener(InitListener listener) {
            return this;
        }

        public void initialize() {
        }
    }

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public interface InitResult {
        String getMessage();
    }
}
