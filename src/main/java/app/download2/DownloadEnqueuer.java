/*
 * Enqueues one file download with the Android DownloadManager, with all the work done in the
 * constructor. It registers a completion receiver, builds a file name from the label, a timestamp
 * cast to int and the platform id, then appends an extension resource chosen by animType. The
 * target is a folder under public external storage, named from a resource plus the package name.
 * Platform 3 gets one extra request header read from AppPreferences. A null url only shows a retry
 * toast, and an exception outside the destination step is printed and nothing is enqueued.
 */
package app.download2;

import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

import app.media.util.MediaHelper;
import app.model.DownloadCompleteReceiver;
import app.prefs.AppPreferences;

import com.tiktok.video.videodownloader.R;

import java.io.File;

public class DownloadEnqueuer {
    public DownloadEnqueuer(int platformId, String url, String label, Context context, int animType) {
        if (url != null) {
            // A new receiver is registered on every call with a non-null url, before any step that
            // can fail, so each call adds one more registration.
            context.registerReceiver(new DownloadCompleteReceiver(), new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"));
            StringBuilder sb = new StringBuilder();
            try {
                // folderName serves twice: to locate the folder on disk and as the
                // public-directory argument of the request destination.
                String folderName = context.getResources().getString(R.string.data) + context.getPackageName();
                File folder = Environment.getExternalStoragePublicDirectory(folderName);
                // Type 8 changes label itself. Other types add the underscore and timestamp
                // only to the file name.
                if (platformId == 8) {
                    // the adjusted name is also used for the notification title
                    if (animType == 1) {
                        // Casting currentTimeMillis to int keeps only the low 32 bits, so the
                        // number in the name can be negative, e.g. "pin_X_-123456".
                        label = label + "_" + context.getResources().getString(R.string.gulf) + "_" + ((int) System.currentTimeMillis());
                    } else {
                        label = label + context.getResources().getString(R.string.div) + ((int) System.currentTimeMillis());
                    }
                    // For platform 8 the name is the adjusted label plus "-8", e.g. "pin_X_123-8"
                    // before the extension.
                    sb.append(label);
                    sb.append("-");
                    sb.append(platformId);
                } else {
                    // Other platforms, e.g. label "clip" with id 2, give "clip_<timestamp>-2"
                    // while the label itself stays unchanged.
                    sb.append(label);
                    sb.append("_");
                    sb.append((int) System.currentTimeMillis());
                    sb.append("-");
                    sb.append(platformId);
                }
                // animType 1 picks the holo1 extension, any other value picks holo; ScrapeTask
                // passes 1 for its gulf-ending URL and 0 for its fallback.
                if (animType == 1) {
                    sb.append(context.getResources().getString(R.string.holo1));
                } else {
                    sb.append(context.getResources().getString(R.string.holo));
                }
                DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                // Only platform 3 gets this header; both its name and its value are read from
                // preferences.
                if (platformId == 3) {
                    AppPreferences appPreferences = new AppPreferences(context);
                    request.addRequestHeader(appPreferences.getAppBuild(), appPreferences.getColorCode());
                }
                // The notification shows while running and stays after completion.
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setMimeType(context.getResources().getString(R.string.type));
                try {
                    // Both branches set the same destination, and the else branch first creates
                    // the folder; an exception here is caught locally, so the title, description
                    // and enqueue below still run.
                    if (folder.isDirectory()) {
                        request.setDestinationInExternalPublicDir(folderName, sb.toString());
                    } else {
                        folder.mkdirs();
                        request.setDestinationInExternalPublicDir(folderName, sb.toString());
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                // The title uses label, which for platform 8 already carries the timestamp added
                // above.
                request.setTitle(context.getResources().getString(R.string.done) + " @" + label);
                request.setDescription(context.getResources().getString(R.string.isto));
                request.allowScanningByMediaScanner();
                manager.enqueue(request);
            } catch (Exception exception) {
                exception.printStackTrace();
            }

        } else {
            // With a null url nothing is registered or enqueued.
            MediaHelper.showTryAgainToast(context);
        }
    }


}
