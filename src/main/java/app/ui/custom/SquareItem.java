/*
 * Builds an intent for DownloadService carrying the given action and starts it. A foreground start
 * is used only for the start action.
 */
package app.ui.custom;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.tiktok.video.videodownloader.R;

import app.cardShape.DownloadService;

/**
 * Sends an action to the auto-download service. The start action starts it in the foreground; the
 * stop action is delivered as a plain start, and the service then stops itself.
 */
public class SquareItem {

    public SquareItem(Context context) {
    }

    public void startDownloadService(Context context, String action) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction(action);
        // Any other action, the stop action included, uses startService, since the service's stop
        // branch never posts a foreground notification.
        if (action.equals(context.getResources().getString(R.string.ic))) {
            ContextCompat.startForegroundService(context, intent);
        } else {
            context.startService(intent);
        }
    }
}
