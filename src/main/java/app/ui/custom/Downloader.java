/*
 * Copies a list of files into the app's saved-status folder on a background AsyncTask and reports
 * one outcome to a Callback. startDownload does the copying and media registration. The Callback
 * interface carries success or failure back on the main thread.
 */
package app.ui.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.tiktok.video.videodownloader.R;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;

import app.media.util.FileEntry;
import app.media.util.MediaHelper;

/**
 * Saves statuses: each entry's file (entry.name is its absolute path) is copied under its own name
 * (entry.file) into the folder the saved-status screen lists, and registered as a video.
 */
public class Downloader {
    private Context context;
    private Callback callback;

    public Downloader(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * The copy runs in the background; the callback runs on the main thread, once for the whole
     * list. The first failing entry ends the list.
     */
    @SuppressLint("StaticFieldLeak")
    public void startDownload(final ArrayList<FileEntry> entries) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    // The same folder SWApp lists.
                    File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/" + context.getResources().getString(R.string.path_name) + "/" + context.getResources().getString(R.string.wp_stt) + "/");
                    // When the folder cannot be made, the copy below throws and the task reports
                    // failure.
                    if (!mediaStorageDir.exists()) {
                        mediaStorageDir.mkdirs();
                    }
                    for (FileEntry entry : entries) {
                        // The target keeps the entry's own name, so an existing file with that
                        // name in the folder is overwritten.
                        File target = new File(mediaStorageDir, entry.file.getName());
                        // false gives the copy its own modification time rather than the source's.
                        FileUtils.copyFile(new File(entry.name), target, false);
                        // Each file is registered right after its copy, so files copied before a
                        // failure stay saved and visible.
                        MediaHelper.registerMediaFile(context, target, context.getResources().getString(R.string.state));
                    }
                    // An empty list still reports success.
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean success) {
                if (success) {
                    callback.onComplete();
                } else {
                    callback.onFailed(false);
                }
            }
        }.execute();
    }

    public interface Callback {
        void onComplete();

        void onFailed(boolean success);
    }
}
