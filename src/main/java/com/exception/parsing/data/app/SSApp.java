/*
 * Screen that takes a link from the clipboard, resolves it to a media file and saves it under the
 * media directory while a non-cancelable progress dialog shows the percentage. Control runs from
 * the download button through validateAndDownload, showDownloadDialog and resolveLink to
 * LinkListener, then scanPage, requestMedia, downloadFile and startBatchDownload, where a
 * Downloader runs an AsyncTask. The dialog, the task, the active StatusListener and the stopped
 * and cancelled flags are activity fields shared by these steps, the cancel button and onDestroy.
 * A native ad is loaded on start when the stored preference allows it.
 */
package com.exception.parsing.data.app;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.tiktok.video.videodownloader.R;

import app.api.ResponseCode;
import app.api.StatusListener;
import app.download2.Constants;
import app.link.handler.UrlFilter;
import app.media.util.FileEntry;
import app.media.util.MediaHelper;
import app.network.ConfigFetcher;
import app.prefs.AppPreferences;
import app.prefs.DialogPreferences;
import app.remote.ContentLoader;
import app.remote.ResultCallback;
import app.ringtone.DownloadLauncher;

import j.n.k.x.item.mainModel;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class SSApp extends BaseLocaleActivity {

    /**
     * Kept so the load callback can check that the ad it receives is the one requested.
     */
    private NativeAd nativeAd;
    AppCompatEditText urlInput;
    View cancelButton;
    Dialog progressDialog;
    /**
     * Listener of the latest Downloader, set in its constructor; null until the first download
     * starts.
     */
    StatusListener callback;
    DialogPreferences dataStore;
    AppPreferences prefManager;
    /**
     * The default keeps the ad enabled if reading preferences throws; a null from getShowAd turns
     * it off.
     */
    String adState = "show";
    AppCompatTextView totalItemsText, downloadingText;

    File downloadDir;
    /**
     * Both are set false by the download button and true by the cancel button; the background loop
     * polls cancelled, while stopped makes onPostExecute skip its report and is passed to
     * DownloadLauncher.
     */
    boolean cancelled, stopped;

    /**
     * Held so dismissProgressDialog and onDestroy can cancel the running download.
     */
    AsyncTask<Void, Integer[], ResponseCode> downloadTask = null;

    private void resolveLink(String url) {

        // The listener carries this activity and the page URL so each later step can reach both.
        new ConfigFetcher().fetchRemoteConfig(this, dataStore, prefManager, url, new LinkListener(this, url));

    }

    public void dismissProgressDialog() {

        try {
            // Posted to the main looper because it is called from network and background
            // callbacks; the isFinishing check runs when the message is handled, not when it is
            // posted.
            new Handler(Looper.getMainLooper()).post(new Runnable() { @Override public void run() {

                if (!isFinishing()) {

                    if (progressDialog != null && progressDialog.isShowing()) {

                        progressDialog.dismiss();
                        if (downloadTask != null) {
                            // AsyncTask.cancel(true) interrupts the worker and makes onCancelled
                            // run instead of onPostExecute, so no completion message follows.
                            downloadTask.cancel(true);
                        } }
                } }});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void validateAndDownload() {
        // Proceeds only when UrlFilter.isIgnoredUrl returns true for the text; any other text gets
        // the R.string.correct toast.
        if (UrlFilter.isIgnoredUrl(this, urlInput.getText().toString())) {
            if (MediaHelper.isNetworkAvailable(SSApp.this)) {
                // The page to load is built by Constants.replace from two string resources and the
                // sanitized input.
                showDownloadDialog(Constants.replace(getResources().getString(R.string.replace),
                        getResources().getString(R.string.srct), Constants.sanitize(urlInput.getText().toString())));
            } else {
                MediaHelper.showCheckConnectionSnackbar(urlInput); }
        } else {
            MediaHelper.showToastOnMainThread(this, getResources().getString(R.string.correct)); }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_sound);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        mainModel toolbarTitle = (mainModel) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getResources().getString(R.string.sound_name));

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);

        try {
            dataStore = new DialogPreferences(this);
            prefManager = new AppPreferences(this);
            adState = prefManager.getShowAd();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Registers the device id from R.string.ad_test as an ad test device before any ad is
        // requested.
        AdSettings.addTestDevice(getResources().getString(R.string.ad_test));

        try {
            if (adState != null) { if (adState.equals("show")) {
                loadNativeAd(); } }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        urlInput = findViewById(R.id.edittext);
        // Resolved once here; downloadFile builds every target path under it.
        downloadDir = MediaHelper.getMediaDirectory(this, true);
        // Clears the field only; a download already running continues.
        findViewById(R.id.ivcancel).setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {
            urlInput.setText(""); } });

        findViewById(R.id.BtnDownload).setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {
            try {
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                if (clipboardManager != null && clipboardManager.hasPrimaryClip()) {
                    // Each press reads the first clipboard item into the field, replacing what was
                    // typed, then clears both flags so an earlier cancel does not stop this
                    // download; an empty clipboard gets the R.string.msg toast.
                    ClipData.Item item = clipboardManager.getPrimaryClip().getItemAt(0);
                    // An item with no text throws here and lands in the outer catch, which shows
                    // the R.string.oops toast.
                    urlInput.setText(item.getText().toString());
                    stopped = false;
                    cancelled = false;
                    try {
                        // Empty text or the hint string gets the R.string.msg toast instead of a
                        // download.
                        if (urlInput.getText() != null && !urlInput.getText().toString().isEmpty() && !urlInput.getText().toString().equals("") && !urlInput.getText().toString().equals(getResources().getString(R.string.hint))) {
                            validateAndDownload();
                        } else {
                            MediaHelper.showToastOnMainThread(SSApp.this, getResources().getString(R.string.msg));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    MediaHelper.showToastOnMainThread(SSApp.this, getResources().getString(R.string.msg));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                MediaHelper.showToastOnMainThread(SSApp.this, getResources().getString(R.string.oops));
            } } });
        findViewById(R.id.Btntiktok).setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {
            MediaHelper.openTikTok(SSApp.this); } });
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Done at once: a posted dismissal would find the activity finishing and do nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            if (downloadTask != null) {
                downloadTask.cancel(true); } } }
    public void resetState() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public void loadNativeAd() {

        nativeAd = new NativeAd(this, getResources().getString(R.string.sound_nativ));
        nativeAd.setAdListener(new NativeAdListener() {

            @Override
            public void onAdLoaded(Ad ad) {
                if (nativeAd != null) {
                    // A callback for any other NativeAd instance is ignored, so only the ad held
                    // in nativeAd is rendered.
                    if (nativeAd == ad) {
                        showNativeAd(nativeAd);
                    } } }
            // Load errors are dropped, so nothing is shown and the screen works without the ad.
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }
        });
        nativeAd.loadAd();
    }

    /**
     * Loads pageUrl and picks the resolver key by the prefix of the returned content. LinkListener
     * passes the fetched config content as the first argument.
     */
    final void scanPage(String mediaUrl, String pageUrl) {
        // Any exception while starting the load closes the dialog.
        try {
            if (MediaHelper.isNetworkAvailable(SSApp.this)) {
                // The first argument is not read here but is carried through to downloadFile as
                // the URL to fetch.
                new ContentLoader().loadContent(this, pageUrl, new ResultCallback() {

                    @Override
                    public void onContent(String content) {
                        // Prefixes are checked in order and the first match picks the key; content
                        // matching neither gets an empty key.
                        if (content.startsWith(getResources().getString(R.string.noop))) {
                            requestMedia(mediaUrl, content, getResources().getString(R.string.sli));
                        } else if (content.startsWith(getResources().getString(R.string.var))) {
                            requestMedia(mediaUrl, content, getResources().getString(R.string.lis));
                        } else {
                            requestMedia(mediaUrl, content, "");
                        } }

                    @Override
                    public void onError(String errorCode) {
                        dismissProgressDialog();
                        MediaHelper.showCheckConnectionSnackbar(urlInput);
                        resetState();
                    }

                    // A denial closes the dialog whichever flag is passed and, unlike onError,
                    // shows nothing.
                    @Override public void onDenied(boolean denied) {
                        dismissProgressDialog(); } });

            } else {
                // Without a network the page is never requested and the dialog is closed at once.
                dismissProgressDialog();
                MediaHelper.showCheckConnectionSnackbar(urlInput); }
        } catch (Exception ex) {
            dismissProgressDialog();
            ex.printStackTrace(); }
    }

    private void showDownloadDialog(String pageUrl) {
        try {
            if (!isFinishing()) {
                // A new dialog is created per download and replaces the field, and totalItemsText
                // and downloadingText are rebound to its views for onProgressUpdate.
                progressDialog = new Dialog(this);
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                View dialogView = getLayoutInflater().inflate(R.layout.download_dialog, null);
                cancelButton = dialogView.findViewById(R.id.btnCancel);
                cancelButton.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {
                    // Cancel also reports through callback with cancelled true when a download
                    // exists; the flags set last make the worker delete its partial file and keep
                    // onPostExecute from reporting again.
                    dismissProgressDialog();
                    resetState();
                    if (callback != null) { callback.onResult(true, getResources().getString(R.string.cancel)); }
                    stopped = true;
                    cancelled = true; } });
                totalItemsText = dialogView.findViewById(R.id.tvTotalItems);
                downloadingText = dialogView.findViewById(R.id.tvDownloading);
                try {
                    progressDialog.setContentView(dialogView);
                    progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // Back presses and outside touches don't close it; only the Cancel button,
                    // dismissProgressDialog or onDestroy do.
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Runs even if showing the dialog threw, since that catch only logs.
                resolveLink(pageUrl); }
        } catch (Exception ex) {
            dismissProgressDialog();
            ex.printStackTrace(); }
    }

    private void requestMedia(String mediaUrl, String content, String key) {
        // The stopped flag is passed by value at this moment, so a later cancel does not reach
        // DownloadLauncher through it.
        new DownloadLauncher().startDownload(this, stopped, dataStore, content, key, new app.link.resolver.ResultCallback() {
            @Override
            public void onResolvedWithSource(String result, String title) {
                // The file fetched is mediaUrl from scanPage's first argument; only the title
                // comes from the resolver.
                downloadFile(mediaUrl, title);
            }

            @Override
            public void onResolved(String key) {
                // onResolved without a source ends the flow: the dialog is closed and state reset.
                dismissProgressDialog();
                resetState();
            }
        });
    }

    /**
     * A null mediaUrl closes the dialog and shows the try-again toast; exceptions while preparing
     * are only logged.
     */
    protected void downloadFile(String mediaUrl, String title) {
        if (mediaUrl != null) {
            try {

                // Example: title "abc", millis 1234 → "abc_1234" followed by the R.string.hjk
                // suffix. The timestamp keeps repeated downloads from colliding.
                String fileName = title + "_" + System.currentTimeMillis() + getResources().getString(R.string.hjk);
                // The path joins downloadDir's string form and the name with a slash.
                File audioFile = new File(downloadDir + "/" + fileName);
                if (downloadDir.exists() || downloadDir.length() <= 0) {

                    // Without a network the snackbar shows and resetState runs instead of the
                    // download.
                    if (MediaHelper.isNetworkAvailable(SSApp.this)) {

                        startBatchDownload(audioFile, mediaUrl); } else {
                        MediaHelper.showCheckConnectionSnackbar(urlInput);
                        resetState();
                    } }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            dismissProgressDialog();
            MediaHelper.showTryAgainToast(this); }
    }

    private void startBatchDownload(File audioFile, String audioUrl) {

        // The batch holds one entry: the target file and the URL to read.
        FileEntry entry = new FileEntry(audioFile, audioUrl);
        ArrayList<FileEntry> filesToDownload = new ArrayList<FileEntry>();
        filesToDownload.add(entry);

        // Constructing the Downloader makes this listener the activity's callback, which the
        // cancel button also calls.
        new Downloader(new StatusListener() {
            // onError is what onPostExecute calls on an OK result: it clears the field, registers
            // the saved file with MediaHelper and shows the R.string.complate toast.
            @Override
            public void onError() {
                resetState();
                try {
                    urlInput.setText("");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                MediaHelper.registerMediaFile(getApplicationContext(), audioFile, getResources().getString(R.string.estate));
                MediaHelper.showToastOnMainThread(SSApp.this, getString(R.string.complate));
            }

            // Called for failures and by the cancel button; it closes the dialog and toasts the
            // message, and the toast is still shown if closing throws.
            @Override
            public void onResult(boolean cancelled, String message) {
                try { dismissProgressDialog();
                    MediaHelper.showToastOnMainThread(SSApp.this, message);

                } catch (Exception ex) {
                    ex.printStackTrace();
                    MediaHelper.showToastOnMainThread(SSApp.this, message);
                } }
        }).executeDownloads(filesToDownload);
    }

    private void showNativeAd(NativeAd ad) {
        // Unregisters any earlier binding before the ad is bound to new views.
        ad.unregisterView();

        NativeAdLayout nativeAdLayout = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.nt_unity, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, ad, nativeAdLayout);
        // Clears the choices container so repeated loads don't stack options views.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdBody.setText(ad.getAdBodyText());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        // The button hides but keeps its space when the ad has no call to action.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        // Only the title and the call-to-action button respond to clicks; media and icon are
        // passed separately.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        ad.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
        // Makes the ad frame visible only after every view is filled.
        findViewById(R.id.frLy).setVisibility(View.VISIBLE);
    }

    /**
     * Inner class, so it writes the activity's callback and downloadTask fields directly rather
     * than holding its own state.
     */
    public class Downloader {

         Downloader(StatusListener listener) { callback = listener; }

        @SuppressLint({"StaticFieldLeak"}) private void executeDownloads(ArrayList<FileEntry> files) {

            // Stored in downloadTask before starting, so cancelling through the activity affects
            // this task.
            downloadTask = new AsyncTask<Void, Integer[], ResponseCode>() {

                // Files are processed in order; the first exception returns NO and skips the rest,
                // and a cancel returns USERNO.
                @Override protected ResponseCode doInBackground(Void ... voids) {
                    int progress = 0;
                    int fileCount = files.size();
                    for (int index = 0; index < fileCount; index ++) {
                        FileEntry item = files.get(index);
                        try {
                            URL url = new URL(item.name);
                            // connect() is used only to read the content length; the bytes come
                            // from a separate url.openStream() call.
                            URLConnection connection = url.openConnection();
                            connection.connect();
                            int fileLength = connection.getContentLength();
                            InputStream input = new BufferedInputStream(url.openStream(), 8192);
                            File file = item.file;
                            // An existing file is never overwritten.
                            if (! file.exists()) {
                                long total = 0;

                                OutputStream output = new FileOutputStream(file);
                                byte[] data = new byte[1024];

                                // Each update is [item number, item count, percent];
                                // onProgressUpdate reads only the percent.
                                publishProgress(new Integer[][]{new Integer[]{index + 1, fileCount, progress}});
                                int count;
                                while ((count = input.read(data)) != -1) {
                                    total += count;
                                    // The long arithmetic keeps 100 × total from overflowing int
                                    // past about 21 MB. Example: length 2048 after one 1024-byte
                                    // chunk gives 50. An unknown length (-1 or 0) shows 0.
                                    progress = fileLength > 0 ? (int) ((100 * total) / fileLength) : 0;

                                    publishProgress(new Integer[][]{new Integer[]{index + 1, fileCount, progress}});

                                    output.write(data, 0, count);

                                    // Checked after each 1024-byte write, so at most one more
                                    // chunk is written once the cancel button sets the flag.
                                    if (cancelled) {
                                        file.delete();
                                        break; } }

                                // A cancel stops the whole batch here; the partial file was
                                // already deleted in the loop.
                                if (cancelled) { output.close(); input.close(); return ResponseCode.USERNO; }
                                MediaHelper.registerMediaFile(SSApp.this, file, getResources().getString(R.string.estate));
                                output.flush();
                                output.close();
                                input.close();

                            } else {
                                // File already present: only report progress
                                input.close();
                                publishProgress(new Integer[][]{{index + 1, fileCount, index % 2 == 0 ? 100 : 0}}); }

                        } catch (Exception ignored) {
                            return ResponseCode.NO; } }

                    return ResponseCode.OK;
                }

                @Override protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override protected void onProgressUpdate(Integer[] ... values) {
                    try {
                        // Only the percent is shown; for example [1, 1, 50] displays 50%.
                        int itemProgress = values[0][2];
                        downloadingText.setVisibility(View.VISIBLE);
                        totalItemsText.setText(R.string.down);
                        downloadingText.setText(itemProgress + "%");

                    } catch (Exception ex) {
                        // Any failure updating the views shows the R.string.sdfail toast instead.
                        MediaHelper.showToastOnMainThread(SSApp.this, getResources().getString(R.string.sdfail));
                    }
                    super.onProgressUpdate(values);
                }

                @Override protected void onPostExecute(ResponseCode responseCode) {
                    try {
                        // Reports only when the screen is alive, the user did not cancel and the
                        // dialog is still open; otherwise the result is dropped.
                        if (!isFinishing()) {
                            if (!stopped) {
                                if (progressDialog.isShowing()) {
                                    try {
                                        progressDialog.dismiss();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                    // OK goes to the listener's onError success path; other codes
                                    // are worded by network state: R.string.fail when online,
                                    // R.string.connection when offline.
                                    if (responseCode == ResponseCode.OK) {
                                        callback.onError();
                                    } else if (MediaHelper.isNetworkAvailable(SSApp.this)) {
                                        callback.onResult(responseCode == ResponseCode.USERNO, getResources().getString(R.string.fail));
                                    } else {
                                        callback.onResult(responseCode == ResponseCode.USERNO, getResources().getString(R.string.connection));
                                    } }
                            } }
                    } catch (Exception ex) {
                        MediaHelper.showTryAgainToast(SSApp.this);
                    }
                    super.onPostExecute(responseCode);
                }
            };
            // Runs on the thread pool rather than the default serial executor, so it doesn't wait
            // behind other AsyncTasks.
            downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
