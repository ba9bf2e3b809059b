/*
 * Two static accessors that each return one string resource, set or trt, from the given context.
 */
package app.startup;

import android.content.Context;

import com.tiktok.video.videodownloader.R;

public class ResourceStrings {

    public static String getSetting(Context context) {
        return context.getResources().getString(R.string.set);
    }

    public static String getTrtSetting(Context context) {
        return context.getResources().getString(R.string.trt);
    }
}
