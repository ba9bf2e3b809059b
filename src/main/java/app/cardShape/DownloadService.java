/*
 * Runs a foreground service that watches the primary clipboard and passes each change to
 * ClipboardHandler until a stop action arrives. onStartCommand chooses between stopping and
 * starting. startListening and stopListening share the manager and listener fields. A null
 * listener means nothing is registered.
 */
package app.cardShape;

import android.app.Service;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.tiktok.video.videodownloader.R;

import app.ads.MApp;
import app.link.handler.ClipboardHandler;
import app.prefs.AppPreferences;
import app.prefs.DialogPreferences;

/**
 * Auto download: while it runs in the foreground, every new clip goes to ClipboardHandler. The
 * stop action (R.string.ck) ends it and tells HApp's switch through the "stop_service" broadcast;
 * any other start, the start action (R.string.ic) or a restart by the system, starts listening.
 */
public class DownloadService extends Service {
    private static final int NOTIFICATION_ID = 1;

    private ClipboardManager clipboardManager;
    private ClipboardManager.OnPrimaryClipChangedListener clipListener;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The action is compared from the resource side, so an intent with no action never matches
        // and falls through to starting.
        if (intent != null && getResources().getString(R.string.ck).equals(intent.getAction())) {
            // Unregistering first means no clipboard change reaches ClipboardHandler after the
            // stop.
            stopListening();
            stopForeground(true);
            stopSelf();
            new AppPreferences(this).setServiceRunning(false);
            sendBroadcast(new Intent("stop_service").setPackage(getPackageName()));
            // NOT_STICKY keeps the system from bringing the service back after this deliberate
            // stop.
            return START_NOT_STICKY;
        }
        // Called on every start, repeated ones included, so the same NOTIFICATION_ID notification
        // stays posted. A foreground start must reach this call.
        startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, MApp.CHANNEL_ID)
                .setSmallIcon(R.drawable.noti_ic_small)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(getResources().getString(R.string.auto_download))
                .setOngoing(true)
                .build());
        startListening();
        // STICKY lets the system restart the service with a null intent, which ends up here again
        // and re-registers.
        return START_STICKY;
    }

    /**
     * A second start keeps the listener already registered.
     */
    private void startListening() {
        if (clipListener != null) {
            return;
        }
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                new ClipboardHandler().handleClipboard(DownloadService.this, new AppPreferences(DownloadService.this),
                        new DialogPreferences(DownloadService.this), clipboardManager);
            }
        };
        clipboardManager.addPrimaryClipChangedListener(clipListener);
    }

    private void stopListening() {
        if (clipListener != null) {
            clipboardManager.removePrimaryClipChangedListener(clipListener);
            clipListener = null;
        }
    }

    @Override
    public void onDestroy() {
        // Also covers a destroy that never saw the stop action, so the listener never outlives the
        // service.
        stopListening();
        super.onDestroy();
    }
}
