/*
 * Routes a URL down one of two paths. If the stored display value equals a decrypted constant,
 * VideoLoader receives the URL together with both preference objects. Otherwise LinkDispatcher
 * resolves it and reports through a callback: status codes become toasts, and a source plus result
 * starts a download.
 */
package app.promo;

import android.content.Context;

import app.link.resolver.ResultCallback;
import app.media.util.MediaHelper;
import app.prefs.AppPreferences;
import app.prefs.DialogPreferences;
import app.resolve.LinkDispatcher;
import app.download2.DownloadEnqueuer;
import app.config.AppPrefs;

import com.tiktok.video.videodownloader.R;

import c.t.a.m.model.VideoLoader;

public class PromoLauncher {

    public static void launch(String url, AppPreferences config, DialogPreferences model, Context context) {
        // The null check must come first, because calling equals on a null display would throw
        // NullPointerException.
        if (AppPrefs.getDisplay() != null
                && AppPrefs.getDisplay().equals(MediaHelper.decryptString("BT9Bfve4oH5Cs5DqzhQmQA"))) {
            VideoLoader.loadVideoInfo(context, url, config, model);
        } else {
            try {
                LinkDispatcher.resolve(context, url, new ResultCallback() {
                    @Override
                    public void onResolved(String result) {
                        // Status "1" shows the rlf toast and "2" the connection toast; any other
                        // status is ignored.
                        if (result.equals("1")) {
                            MediaHelper.showToastOnMainThread(context,
                                    context.getResources().getString(R.string.rlf));
                        } else if (result.equals("2")) {
                            MediaHelper.showToastOnMainThread(context,
                                    context.getResources().getString(R.string.connection));
                        }
                    }

                    @Override
                    public void onResolvedWithSource(String source, String result) {
                        // The enqueuer is created only for its constructor's effect and is not
                        // kept.
                        new DownloadEnqueuer(1, source, result, context, 0);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // An exception thrown while calling resolve shows the same rlf toast as status
                // "1".
                MediaHelper.showToastOnMainThread(context,
                        context.getResources().getString(R.string.rlf));
            }
        }
    }
}
