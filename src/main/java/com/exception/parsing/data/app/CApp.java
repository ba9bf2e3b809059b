/*
 * Screen where the user pastes or types a video link and saves the media into the app's media
 * directory, with ads shown around the flow. The download button checks the input and hands the
 * link to AppRouter.routeApp. Its LaunchCallback may open the option dialog or the progress
 * dialog, and it passes found media URLs to saveFile. saveFile builds a file name and gives one
 * FileEntry to DownloadRunner, whose AsyncTask streams the file on a thread pool, shows
 * percentages in the progress dialog and reports through downloadListener. The cancel button, the
 * task and onDestroy share userCancelled, abortedFlag, downloadTask and progressDialog, and the
 * done flag in prefs limits repeated interstitials.
 */
package com.exception.parsing.data.app;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import app.ads.MApp;
import app.api.ResponseCode;
import app.api.StatusListener;
import app.cardShape.ShareDialogs;
import app.config.AppPrefs;
import app.download.VideoDownloader;
import app.download2.Constants;
import j.n.k.x.item.mainModel;
import d.a.a.a.launch.AppRouter;
import d.a.a.a.launch.LaunchCallback;
import d.a.a.a.launch.LinkResolver;
import d.a.a.a.launch.StepListener;
import app.media.util.FileEntry;
import app.media.util.MediaHelper;
import app.prefs.AppPreferences;
import app.prefs.DialogPreferences;
import app.ui.shape.ActionCallback;
import app.unlock.ShareHelper;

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
import com.unity3d.ads.UnityAds;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class CApp extends BaseLocaleActivity {

    /**
     * Starts as "show" and is replaced in onCreate by the stored setting. Only the exact value
     * "show" enables the interstitial and native ads, and a null value turns them off.
     */
    String adState = "show";
    AppCompatEditText urlInput;
    private NativeAd nativeAd;
    private AppPreferences prefs;
    /**
     * Set by each DownloadRunner constructor, so it always holds the listener of the most recently
     * created runner. Both the cancel button and onPostExecute report through it.
     */
    StatusListener downloadListener;
    /**
     * Keeps the last started download task so that closing the progress dialog can cancel it. It
     * stays null until the first download starts.
     */
    AsyncTask<Void, Integer[], ResponseCode> downloadTask = null;
    /**
     * userCancelled stops the byte loop in the background task. abortedFlag makes onPostExecute
     * skip its reporting after the cancel button has already reported. onDownloadClicked clears
     * both flags before each attempt.
     */
    boolean userCancelled, abortedFlag;
    View cancelButton;
    Dialog progressDialog;
    AppCompatTextView downloadingText, totalItemsText;
    DialogPreferences dialogPrefs;
    /**
     * Resolved once in onCreate by MediaHelper.getMediaDirectory with the false flag, and used as
     * the parent folder of every file saved here.
     */
    File saveDir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        mainModel title = (mainModel) toolbar.findViewById(R.id.toolbar_title);
        title.setText(getResources().getString(R.string.cst));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        // If either preference object or the stored ad setting throws here, adState keeps its
        // default of "show".
        try {
            dialogPrefs = new DialogPreferences(this);
            prefs = new AppPreferences(this);
            adState = prefs.getShowAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Registers the device id from the ad_test string as a test device with the Facebook ad
        // SDK, before any ad is requested.
        AdSettings.addTestDevice(getResources().getString(R.string.ad_test));
        try {
            if (adState != null && adState.equals("show")) {
                showInterstitialAd();
                loadNativeAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        saveDir = MediaHelper.getMediaDirectory(this, false);
        urlInput = (AppCompatEditText) findViewById(R.id.edittext);
        findViewById(R.id.ivcancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    urlInput.setText("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        findViewById(R.id.Btntiktok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The lock dialog reports share steps one at a time. Steps 7 and 8 go to the
                // general share chooser, every other step goes to the WhatsApp share, and
                // onFinished opens STApp.
                new ShareDialogs().showLockDialog(CApp.this, prefs, new StepListener() {
                    @Override
                    public void onStep(int step) {
                        if (step != 7 && step != 8) {
                            ShareHelper.shareToWhatsapp(CApp.this, step, prefs);
                        } else {
                            ShareHelper.shareChooser(CApp.this, step, prefs);
                        }
                    }

                    @Override
                    public void onFinished() {
                        startActivity(new Intent(CApp.this, STApp.class));
                    }
                });
            }
        });
        findViewById(R.id.BtnPaste).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Only the first item of the primary clip is pasted. A missing clipboard
                    // service or an empty clipboard shows the msg toast, and any exception, such
                    // as an item with no text, shows the oops toast instead.
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    if (clipboard != null && clipboard.hasPrimaryClip()) {
                        ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
                        urlInput.setText(item.getText().toString());
                    } else {
                        MediaHelper.showToastOnMainThread(CApp.this, getResources().getString(R.string.msg));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MediaHelper.showToastOnMainThread(CApp.this, getResources().getString(R.string.oops));
                }
            }
        });
        findViewById(R.id.BtnDownload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDownloadClicked();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 111 is handled. An OK result sets the unlock state to true, and any
        // other result still sets it to true when the stored sh value is 1, otherwise to false.
        if (requestCode == 111) {
            if (resultCode == RESULT_OK) {
                new ShareHelper().setUnlockState(CApp.this, urlInput, prefs, prefs.getLcItem(), true);
            } else {
                if (prefs.getShValue() == 1) {
                    new ShareHelper().setUnlockState(CApp.this, urlInput, prefs, prefs.getLcItem(), true);
                } else {
                    new ShareHelper().setUnlockState(CApp.this, urlInput, prefs, prefs.getLcItem(), false);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void onDownloadClicked() {
        // Both cancel flags are cleared first, so a cancel from an earlier download cannot stop or
        // silence this one.
        abortedFlag = false;
        userCancelled = false;
        try {
            // The text must be non-null, non-empty and different from the hint string. The isEmpty
            // and equals("") checks test the same condition.
            if (urlInput.getText() != null && !urlInput.getText().toString().isEmpty() && !urlInput.getText().toString().equals("") && !urlInput.getText().toString().equals(getResources().getString(R.string.hint))) {
                fetchDownloadLinks(urlInput.getText().toString());
            } else {
                MediaHelper.showToastOnMainThread(CApp.this, getResources().getString(R.string.msg));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Done at once: a posted dismissal would find the activity finishing and do nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // The last download task is cancelled only when a progress dialog was still showing at
            // this point.
            if (downloadTask != null) {
                downloadTask.cancel(true);
            }
        }
        // Clearing the done flag lets showInterstitialIfNeeded request an interstitial again on a
        // later visit.
        prefs.setDone(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Creates a native ad from the custom_nativ placement id and starts loading it. The listener
     * renders the ad only if it is the same object still held in nativeAd, and load errors are
     * ignored.
     */
    public void loadNativeAd() {
        nativeAd = new NativeAd(CApp.this, getResources().getString(R.string.custom_nativ));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if ((nativeAd == null) || (nativeAd != ad)) {
                    return;
                }
                showNativeAd(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeAd.loadAd();
    }

    /**
     * After 500 ms on a handler for the calling thread, shows the custom ad if MApp reports one
     * loaded. Otherwise it shows a Unity ad if any of the three placements is ready. Either path
     * sets the done flag, and when neither ad is ready nothing is shown and the flag stays
     * unchanged.
     */
    public void showInterstitialAd() {
        try {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (MApp.getInstance().customAdLoaded) {
                        prefs.setDone(true);
                        MApp.getInstance().showCustomAd(CApp.this);
                    } else if (UnityAds.isReady("video") || UnityAds.isReady("rewardedVideo") || UnityAds.isReady("videoindi")) {
                        prefs.setDone(true);
                        UnityAds.show(CApp.this);
                    }
                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the URL to VideoDownloader, which reports back through ActionCallback. A failure
     * closes the progress dialog and may show an interstitial.
     */
    private void downloadVideo(String url) {
        VideoDownloader.startDownload(CApp.this, false, url, prefs, dialogPrefs, new ActionCallback() {
            @Override
            public void onSuccess(String url) {
                // The URL VideoDownloader found is saved as platform 1, named by the "no" text.
                saveFile(1, url, getResources().getString(R.string.no), 0);
            }

            @Override
            public void onFailure() {
                dismissProgressDialog();
                showInterstitialIfNeeded();
            }
        });
    }

    /**
     * Runs Constants.sanitize on the URL, then calls Constants.replace with the replace string as
     * the first argument and the srct string as the second.
     */
    private String sanitizeUrl(String url) {
        // sanitizePath calls replace with the same two resource strings in the opposite order.
        return Constants.replace(getResources().getString(R.string.replace), getResources().getString(R.string.srct), Constants.sanitize(url));
    }

    /**
     * Routes the entered link through AppRouter and reacts to its callbacks. A launch shows the
     * rlf toast, and both launch and failure close the progress dialog and may show an
     * interstitial. Cancellation shows the connection snackbar. Messages carry media URLs to
     * saveFile, and redirects open either the option dialog or the progress dialog. Exceptions
     * thrown by routeApp itself are printed and ignored.
     */
    private void fetchDownloadLinks(String url) {
        try {
            AppRouter.routeApp(CApp.this, prefs, url, new LaunchCallback() {
                @Override
                public void onLaunched() {
                    MediaHelper.showToastOnMainThread(CApp.this, getString(R.string.rlf));
                    dismissProgressDialog();
                    showInterstitialIfNeeded();
                }

                @Override
                public void onFailed() {
                    dismissProgressDialog();
                    showInterstitialIfNeeded();
                }

                @Override
                public void onCancelled() {
                    dismissProgressDialog();
                    MediaHelper.showCheckConnectionSnackbar(urlInput);
                }

                @Override
                public void onMessage(int id, String path, String msg, int index) {
                    // Ids 1 and 3 pass the path through unchanged. Every other id passes it
                    // through sanitizePath first.
                    if (id == 3) {
                        saveFile(id, path, msg, index);
                    } else if (id == 1) {
                        saveFile(id, path, msg, index);
                    } else {
                        saveFile(id, sanitizePath(path), msg, index);
                    }
                }

                @Override
                public void onOption(String name, String path) {
                    // The name and path given here are ignored. The link captured by
                    // fetchDownloadLinks is passed through sanitizeUrl and downloaded through
                    // VideoDownloader.
                    downloadVideo(sanitizeUrl(url));
                }

                @Override
                public void onRedirect(int option, String url, LaunchCallback callback) {
                    // Option 1 passes the same callback on to the option dialog, so LinkResolver
                    // later reports back to this LaunchCallback. Any other option only shows the
                    // progress dialog.
                    if (option == 1) {
                        showDownloadOptions(url, callback);
                    } else {
                        showProgressDialog();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a dialog with with_wm, no_wm and cancel buttons. with_wm opens the progress dialog and
     * resolves the link with mode 0, and no_wm does the same with mode 1. no_wm is refused with
     * the no_msg toast when the display setting equals the string decrypted by
     * MediaHelper.decryptString. Every handler returns while the activity is finishing and acts
     * only while the dialog is still showing, so a second tap after a dismissal does nothing.
     */
    public void showDownloadOptions(final String url, final LaunchCallback callback) {
        try {
            final View view = LayoutInflater.from(CApp.this).inflate(R.layout.option_dg, null);
            final AlertDialog dialog = new AlertDialog.Builder(CApp.this).create();
            dialog.setView(view);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            view.findViewById(R.id.with_wm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isFinishing()) {
                        return;
                    }
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                        showProgressDialog();
                        LinkResolver.resolveLink(CApp.this, url, callback, 0);
                    }
                }
            });
            view.findViewById(R.id.no_wm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isFinishing()) {
                        return;
                    }
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                        if (AppPrefs.getDisplay() != null && AppPrefs.getDisplay().equals(MediaHelper.decryptString("BT9Bfve4oH5Cs5DqzhQmQA"))) {
                            MediaHelper.showToastOnMainThread(CApp.this, getString(R.string.no_msg));
                        } else {
                            showProgressDialog();
                            LinkResolver.resolveLink(CApp.this, url, callback, 1);
                        }
                    }
                }
            });
            view.findViewById(R.id.ivCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isFinishing()) {
                        return;
                    }
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            // The dialog is not shown once the activity is finishing, and any exception thrown by
            // show is printed and ignored.
            if (!isFinishing()) {
                try {
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String sanitizePath(String path) {
        return Constants.replace(getResources().getString(R.string.srct), getResources().getString(R.string.replace), Constants.sanitize(path));
    }

    /**
     * Builds a file name under saveDir and starts the download when the network is available. A
     * null URL ends the attempt instead: the progress dialog closes, an interstitial may show and
     * a try-again toast appears.
     */
    protected void saveFile(int platformId, String url, String name, int animType) {
        if (url != null) {
            try {
                // Example: name "clip", time 1700000000000 and platformId 2 give
                // "clip_1700000000000-2" followed by the holo string.
                String fileName = name + "_" + System.currentTimeMillis() + "-" + platformId + getResources().getString(R.string.holo);
                // For platformId 8 the millis are cast to int and keep only the low 32 bits. For
                // example, 1700000000000 becomes -807049216. animType 1 selects the gulf tag and
                // the holo1 suffix.
                if (platformId == 8) {
                    if (animType == 1) {
                       fileName = name + "_" + getResources().getString(R.string.gulf) + "_" + (int) System.currentTimeMillis() + "-" + platformId + getResources().getString(R.string.holo1);
                    } else {
                        fileName = name + getResources().getString(R.string.div) + (int) System.currentTimeMillis() + "-" + platformId + getResources().getString(R.string.holo);
                    }
                }
                // Only a path is built here. The file itself is created later by the background
                // task.
                File file = new File(saveDir + "/" + fileName);
                // File.length returns 0 for a path that does not exist, so a missing directory
                // also passes this check.
                if (saveDir.exists() || saveDir.length() <= 0) {
                    if (MediaHelper.isNetworkAvailable(this)) {
                        downloadFiles(file, url);
                    } else {
                        // Without a network the snackbar is shown and no download starts.
                        MediaHelper.showCheckConnectionSnackbar(urlInput);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dismissProgressDialog();
            showInterstitialIfNeeded();
            MediaHelper.showTryAgainToast(this);
        }
    }

    /**
     * Wraps the target file and URL in a one-item list and starts a DownloadRunner with this
     * listener. onPostExecute calls onError for ResponseCode.OK, so onError clears the input,
     * registers the file using the state string and shows the complate toast. onResult closes the
     * dialog and shows the text it receives.
     */
    private void downloadFiles(File output, String url) {
        FileEntry entry = new FileEntry(output, url);
        ArrayList<FileEntry> list = new ArrayList<>();
        list.add(entry);
        new DownloadRunner(new StatusListener() {
            @Override
            public void onError() {
                showInterstitialIfNeeded();
                try {
                    urlInput.setText("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MediaHelper.registerMediaFile(getApplicationContext(), output, getResources().getString(R.string.state));
                MediaHelper.showToastOnMainThread(CApp.this, getString(R.string.complate));
            }

            @Override
            public void onResult(boolean isCanceled, String str) {
                showInterstitialIfNeeded();
                try {
                    dismissProgressDialog();
                    MediaHelper.showToastOnMainThread(CApp.this, str);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).startDownload(list);
    }

    /**
     * Requests an interstitial only when adState is "show" and the done flag in prefs is still
     * false. showInterstitialAd sets that flag once an ad is shown, so later calls are skipped
     * until onDestroy clears it.
     */
    public void showInterstitialIfNeeded() {
        try {
            if (adState != null) {
                if (adState.equals("show")) {
                    if (!prefs.isDone()) {
                        showInterstitialAd();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call builds a new untitled dialog and overwrites progressDialog and the text view
     * fields. onProgressUpdate writes to those text views, and the cancel button and
     * dismissProgressDialog act on the newest dialog.
     */
    private void showProgressDialog() {
        try {
            if (!isFinishing()) {
                progressDialog = new Dialog(this);
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                View popUpView = getLayoutInflater().inflate(R.layout.download_dialog, null);
                cancelButton = popUpView.findViewById(R.id.btnCancel);
                // Cancel closes the dialog, reports through the current listener with the cancel
                // text, and then sets both flags. userCancelled makes the loop delete the partial
                // file and return USERNO, and abortedFlag stops onPostExecute from reporting a
                // second time.
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        dismissProgressDialog();
                        showInterstitialIfNeeded();
                        if (downloadListener != null) {
                            downloadListener.onResult(true, getResources().getString(R.string.cancel));
                        }
                        abortedFlag = true;
                        userCancelled = true;
                    }
                });
                totalItemsText = (AppCompatTextView) popUpView.findViewById(R.id.tvTotalItems);
                downloadingText = (AppCompatTextView) popUpView.findViewById(R.id.tvDownloading);
                try {
                    progressDialog.setContentView(popUpView);
                    progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // Not cancelable, so the back key cannot close it. Only the cancel button or
                    // dismissProgressDialog can.
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            dismissProgressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Posts the dismissal to the main looper, so any thread can call this. The posted step does
     * nothing once the activity is finishing. Dismissing a showing dialog also cancels the last
     * download task with interruption allowed.
     */
    public void dismissProgressDialog() {
        try {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        if (downloadTask != null) {
                            downloadTask.cancel(true);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creating a runner replaces the activity's downloadListener, so the listener passed here is
     * the one the cancel button and onPostExecute use.
     */
    public class DownloadRunner {
        DownloadRunner(StatusListener listener) {
            downloadListener = listener;
        }

        @SuppressLint("StaticFieldLeak")
        private void startDownload(final ArrayList<FileEntry> fileEntries) {
            // Runs on AsyncTask.THREAD_POOL_EXECUTOR rather than the default serial executor. The
            // reference is stored in downloadTask so it can be cancelled.
            downloadTask = new AsyncTask<Void, Integer[], ResponseCode>() {
                // Downloads the entries in order and returns OK only if every entry succeeds. The
                // first exception stops the whole run with ResponseCode.NO.
                @Override
                protected ResponseCode doInBackground(Void... args) {
                    // progress is declared outside the loop, so each new entry first publishes the
                    // last percentage of the previous one.
                    int index = 0;
                    int total = fileEntries.size();
                    int progress = 0;
                    while (index < total) {
                        FileEntry fileEntry = fileEntries.get(index);
                        try {
                            // The entry's name field is used as the address to fetch.
                            URL url = new URL(fileEntry.name);
                            URLConnection connection = url.openConnection();
                            // This connection only supplies the content length. url.openStream
                            // opens a second connection for the data.
                            connection.connect();
                            int fileLen = connection.getContentLength();
                            InputStream inputStream = new BufferedInputStream(url.openStream(), 8192);
                            File output = fileEntry.file;
                            // An existing file is not overwritten. The step publishes 100 for even
                            // indexes and 0 for odd ones, so index 0 shows 100%.
                            if (output.exists()) {
                                inputStream.close();
                                publishProgress(new Integer[][]{{index + 1, total, (index % 2 == 0 ? 100 : 0)}});
                            } else {
                                OutputStream outputStream = new FileOutputStream(output);
                                byte[] data = new byte[1024];
                                int bytesRead;
                                long totalBytesRead = 0;
                                publishProgress(new Integer[][]{{index + 1, total, progress}});
                                while ((bytesRead = inputStream.read(data)) != -1) {
                                    totalBytesRead += bytesRead;
                                    // Example: 512000 bytes read of 1024000 gives 50. An unknown
                                    // length (-1 or 0) shows 0.
                                    progress = fileLen > 0 ? (int) ((totalBytesRead * 100L) / fileLen) : 0;
                                    publishProgress(new Integer[][]{{index + 1, total, progress}});
                                    outputStream.write(data, 0, bytesRead);
                                    // The chunk is written before the check. On cancel the partial
                                    // file is deleted and the loop ends, and the code below closes
                                    // both streams and returns USERNO.
                                    if (userCancelled) {
                                        output.delete();
                                        break;
                                    }
                                }
                                if (userCancelled) {
                                    outputStream.close();
                                    inputStream.close();
                                    return ResponseCode.USERNO;
                                }
                                MediaHelper.registerMediaFile(CApp.this, output, getResources().getString(R.string.state));
                                outputStream.flush();
                                outputStream.close();
                                inputStream.close();
                            }
                        } catch (Exception e) {
                            return ResponseCode.NO;
                        }
                        ++index;
                    }
                    return ResponseCode.OK;
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                // Only the third value, the percentage, is shown. The item number and total are
                // published but not displayed. Any exception here shows the rlf toast.
                @Override
                protected void onProgressUpdate(Integer[]... values) {
                    try {
                        int progress = values[0][2];
                        downloadingText.setVisibility(View.VISIBLE);
                        totalItemsText.setText(getResources().getString(R.string.down));
                        downloadingText.setText(progress + "%");
                    } catch (Exception e) {
                        MediaHelper.showToastOnMainThread(CApp.this, getResources().getString(R.string.rlf));
                    }
                    super.onProgressUpdate(values);
                }

                // Reports only while the activity is not finishing, the cancel button has not
                // already reported, and the dialog is still showing. OK goes to onError. Any other
                // code goes to onResult with a cancel flag that is true for USERNO, and with the
                // rlf text when online or the connection text when offline. An exception, such as
                // a null progressDialog, shows the try-again toast.
                @Override
                protected void onPostExecute(ResponseCode responseCode) {
                    try {
                        if (!isFinishing() && !abortedFlag && progressDialog.isShowing()) {
                            try {
                                progressDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (responseCode == ResponseCode.OK) {
                                downloadListener.onError();
                            } else {
                                if (MediaHelper.isNetworkAvailable(CApp.this)) {
                                    downloadListener.onResult(responseCode == ResponseCode.USERNO, getResources().getString(R.string.rlf));
                                } else {
                                    downloadListener.onResult(responseCode == ResponseCode.USERNO, getResources().getString(R.string.connection));
                                }
                            }
                        }
                    } catch (Exception e) {
                        MediaHelper.showTryAgainToast(CApp.this);
                    }
                    super.onPostExecute(responseCode);
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Renders the loaded ad into native_ad_container. It unregisters earlier views and appends an
     * inflated nt_unity layout. It then puts an AdOptionsView first in the choices container and
     * fills the title, body, social context and call-to-action button. The button is hidden when
     * the ad has no call to action. The title and button are registered as the clickable views,
     * and frLy is shown last.
     */
    private void showNativeAd(NativeAd ad) {
        ad.unregisterView();
        NativeAdLayout adView = (NativeAdLayout) findViewById(R.id.native_ad_container);
        LinearLayout adLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.nt_unity, adView, false);
        adView.addView(adLayout);
        LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, ad, adView);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        AdIconView nativeAdIcon = (AdIconView) adLayout.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) adLayout.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = (MediaView) adLayout.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = (TextView) adLayout.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = (TextView) adLayout.findViewById(R.id.native_ad_body);
        Button nativeAdCallToAction = (Button) adLayout.findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdBody.setText(ad.getAdBodyText());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        ad.registerViewForInteraction(adLayout, nativeAdMedia, nativeAdIcon, clickableViews);
        findViewById(R.id.frLy).setVisibility(View.VISIBLE);
    }

}
