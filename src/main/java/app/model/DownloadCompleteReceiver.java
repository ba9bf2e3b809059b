/*
 * Turns each download-completion broadcast into an app-internal "Calling" broadcast, ignoring the
 * incoming intent's contents.
 */
package app.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered for DOWNLOAD_COMPLETE by DownloadEnqueuer: tells the saved-videos list ("Calling") to
 * reload.
 */
public class DownloadCompleteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // setPackage keeps the broadcast inside this app.
        context.sendBroadcast(new Intent("Calling").setPackage(context.getPackageName()));
    }
}
