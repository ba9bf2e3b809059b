/*
 * Hands a download url to PromoDialogManager.resolveAppLink and reports the outcome through a
 * ResultCallback with an empty first argument. A null url or any exception reports onResolved(""),
 * the null case with a retry toast.
 */
package app.ringtone;

import androidx.appcompat.app.AppCompatActivity;

import app.link.resolver.ResultCallback;
import app.media.util.MediaHelper;
import app.promo.PromoDialogManager;
import app.prefs.DialogPreferences;

public class DownloadLauncher {
    public void startDownload(AppCompatActivity activity, boolean isPromptEnabled, DialogPreferences dialogPreferences, String downloadUrl, String fileNameShort, ResultCallback callback) {
        // With the prompt enabled the method returns before touching the callback, so no callback
        // method runs at all.
        if (isPromptEnabled) {
            return;
        }
        try {
            if (downloadUrl != null) {
                callback.onResolvedWithSource("", new PromoDialogManager().resolveAppLink(activity, dialogPreferences, downloadUrl, fileNameShort));
            } else {
                callback.onResolved("");
                MediaHelper.showTryAgainToast(activity);
            }
        } catch (Exception e) {
            callback.onResolved("");
            e.printStackTrace();
        }
    }
}
