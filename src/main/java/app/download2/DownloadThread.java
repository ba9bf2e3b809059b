/*
 * Runs one link hand-off on a background thread: the url is sanitized, has one resource text
 * swapped for another, and is passed with both preference objects and the context to
 * PromoLauncher.launch. A null url does nothing, and any exception is printed and swallowed, so
 * the thread ends without reporting a failure.
 */
package app.download2;

import android.content.Context;

import app.prefs.AppPreferences;
import app.prefs.DialogPreferences;
import app.promo.PromoLauncher;

import com.tiktok.video.videodownloader.R;

public class DownloadThread extends Thread {
    private String url;
    private DialogPreferences dialogPreferences;
    private Context context;
    private AppPreferences preferences;

    public DownloadThread(String url, AppPreferences preferences, DialogPreferences dialogPreferences, Context context) {
        this.context = context;
        this.url = url;
        this.dialogPreferences = dialogPreferences;
        this.preferences = preferences;
    }

    /**
     * In the sanitized url, the text of the replace resource is replaced with the text of the
     * srct resource.
     */
    private String buildUrl(String url) {
        return Constants.replace(context.getResources().getString(R.string.replace),
                context.getResources().getString(R.string.srct), Constants.sanitize(url));
    }

    @Override
    public void run() {
        try {
            if (this.url != null)
                PromoLauncher.launch(buildUrl(url), this.preferences, dialogPreferences, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
