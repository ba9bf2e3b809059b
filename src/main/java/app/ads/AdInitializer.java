package app.ads;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.AudienceNetworkAds;

/**
 * Initializes Audience Network and logs the initialization result.
 */
public class AdInitializer implements AudienceNetworkAds.InitListener {

    /**
     * Called when the asynchronous initialization has finished.
     *
     * @param initResult The initialization result
     */
    @Override
    public void onInitialized(AudienceNetworkAds.InitResult initResult) {
        // Logged at error level on success as well as failure.
        Log.e("FBAudienceNetwork", initResult.getMessage());
    }

    /**
     * Starts the Audience Network initialization.
     *
     * @param context Context used to build the init settings
     */
    static void initAdNetwork(final Context context) {
        AdInitializer listener = new AdInitializer();
        // Initialization runs asynchronously; this returns before onInitialized is called.
        AudienceNetworkAds.buildInitSettings(context).withInitListener(listener).initialize();
    }

}
