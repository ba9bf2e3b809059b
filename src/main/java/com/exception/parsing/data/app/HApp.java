/*
 * Runs the app's main screen: a four-tab bottom row, an auto-download switch, buttons that open
 * other screens, a first-run chain of guided tips, and exit, rate, update and promo dialogs.
 * onCreate must call setupToolbar, initManagers, initViews and onStartupChecks in that order,
 * because the handler, the preference stores and the switch each have to exist before the next
 * step uses them. Actions that need storage permission carry a request code. When they cannot go
 * ahead at once, that code returns through onRequestPermissionsResult or onActivityResult, and
 * onPermissionGranted or onPermissionDenied then opens the matching screen. The two loader paths
 * share progressDialog, progressRunnable and handler, and they finish in runPendingAction, which
 * may first wait for a remote config load. tipShowing blocks most taps while the tip chain runs.
 */
package com.exception.parsing.data.app;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.network.ApiService;
import app.ads.MApp;
import app.cardShape.CardContentView;
import app.cardShape.DownloadService;
import app.cardShape.EvaluatedGrowAnimator;
import app.cardShape.EvaluatedShrinkAnimator;
import app.cardShape.LinearGrowAnimator;
import app.cardShape.LinearShrinkAnimator;
import base.cardShape.ShapeArrow;
import app.cardShape.ShapeItem;
import base.cardShape.ShapeTour;
import app.cardShape.ShareDialogs;

import com.google.android.material.snackbar.Snackbar;
import com.tiktok.video.videodownloader.R;
import com.unity3d.ads.UnityAds;

import d.a.a.a.launch.AppConfigFetcher;
import d.a.a.a.launch.StepListener;
import app.config.AppPrefs;
import app.config.RemoteConfigLoader;
import app.network.ResultCallback;
import app.network.ReversedBase64Decoder;
import app.prefs.AppPreferences;
import app.prefs.DialogPreferences;
import app.promo.PromoDialogManager;
import app.startup.RetrofitFactory;
import app.unlock.ShareHelper;
import app.media.util.MediaHelper;
import app.media.util.TransitionHelper;

import app.ui.custom.SquareItem;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class HApp extends BaseLocaleActivity implements OnCheckedChangeListener {
    /**
     * Written only by the onError callbacks of the remote config loads, which store their message
     * here, and passed to SApp as the "link" extra. It stays null until such a callback has run.
     */
    String linkUrl;
    AppCompatTextView videoLabel;
    AppCompatTextView soundLabel;
    AppCompatTextView downloadLabel;
    AppCompatTextView settingsLabel;
    SwitchCompat autoDownloadSwitch;
    DialogPreferences configStore;
    /**
     * Broadcast action that statusReceiver is registered for in initManagers and unregistered from
     * in onDestroy.
     */
    String stopServiceAction = "stop_service";
    private MenuItem shareMenuItem;
    /**
     * Set only in onCreate, and only when there is no saved instance state, so a recreate after a
     * config change leaves it false.
     */
    private boolean freshStart;
    /**
     * Set true when the first tip opens and set false again only by the finish listener of the
     * settings tip, the last link of the chain. While it is true, the open, status and three
     * non-video tabs ignore taps, and onCheckedChanged forces the switch off.
     */
    boolean tipShowing;
    /**
     * Request code for the sound tab. onPermissionGranted and onPermissionDenied also handle the
     * literals 100 (switch), 200 (downloads), 300 (paste item) and 204 (status), and none of these
     * may equal 102 or 203, because onActivityResult consumes those first.
     */
    private int soundRequestCode = 201;
    /**
     * Request code for SApp. A RESULT_OK return with this code recreates the activity.
     */
    private int settingsRequestCode = 102;
    /**
     * These six flags each guard one hand-off in the tip chain, so that a tip's finish listener
     * starts the next tip at most once per activity instance.
     */
    boolean tiktokTipShown;
    boolean pasteTipShown;
    boolean soundTipShown;
    boolean downloadTipShown;
    boolean statusTipShown;
    boolean settingsTipShown;
    AppCompatImageView videoIcon;
    AppCompatImageView soundIcon;
    AppCompatImageView downloadIcon;
    AppCompatImageView settingsIcon;
    /**
     * Loaded from AppPreferences in initManagers and read by handleSessionCount. Both keep their
     * default of 0 if the preference store could not be built.
     */
    int rateFlag = 0, sessionCount = 0;
    /**
     * A value of 0 makes onStartupChecks start the tip chain.
     */
    int openCount;
    protected AppPreferences settingsManager;
    /**
     * True only after startAutoDownloadService actually issued a service start, or threw while
     * trying. updateAutoDownload(false) shows the loader only when this is true.
     */
    Boolean autoDownloadPending = false;
    /**
     * Shared by showProgress and showLoadingThenRun. Each checks isShowing first, so a second tap
     * while the loader is up neither stacks a dialog nor posts a second continuation.
     */
    AlertDialog progressDialog;
    /**
     * Created in setupToolbar. Only the loader continuations are posted here; the tip and rate
     * delays use their own new Handler instances, so onDestroy's removeCallbacksAndMessages does
     * not cancel them.
     */
    Handler handler;
    Runnable progressRunnable;
    /**
     * Recomputed on every showUpdateDialog call. It decides whether the update dialog can be
     * closed by back or by its cancel control.
     */
    boolean updateCancelable = true;
    AlertDialog updateDialog;

    /**
     * Must run before anything posts to handler, which is why onCreate calls it first.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Safe to dereference here because setSupportActionBar has just installed the toolbar as
        // the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        handler = new Handler();
    }

    /**
     * Brings the highlight back to the video tab. onActivityResult calls this whenever a tabbed
     * screen (request code 102 or 203) returns.
     */
    private void resetTabs() {
        setTabIcons(R.drawable.video_pr, R.drawable.sound_un, R.drawable.download_un, R.drawable.settings_un);
        setTabColors(R.color.titletext, R.color.light_textcol, R.color.light_textcol, R.color.light_textcol);
    }

    /**
     * Same loader as showLoadingThenRun, but it continues with action 1, which ends in
     * hideProgress and the paste screen. If anything outside the inner try fails, the loader
     * is closed and the paste screen opens at once.
     */
    private void showProgress() {
        try {
            if (!isFinishing()) {
                try {
                    // An early return here skips both the new dialog and the runnable below, so
                    // the first pending continuation remains the only one.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        return;
                    }
                    LayoutInflater layoutInflater = LayoutInflater.from(HApp.this);
                    View promptView = layoutInflater.inflate(R.layout.prg_layout, null);
                    progressDialog = new AlertDialog.Builder(HApp.this).create();
                    progressDialog.setView(promptView);
                    progressDialog.setCancelable(false);
                    progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    progressDialog.show();
                } catch (Exception et) {
                    et.printStackTrace();
                }
                // Posted even when building the dialog threw, because the inner catch swallows
                // that failure. The continuation then runs with no loader showing.
                progressRunnable = new Runnable() {
                    @Override
                    public void run() {
                        runPendingAction(1, false);
                    }
                };
                // After 1000 ms, runPendingAction(1, false) runs. It calls hideProgress at once
                // when isAdUpdate() is true, and otherwise waits on a config load. onDestroy
                // removes this post if the activity goes away first.
                handler.postDelayed(progressRunnable, 1000);
            }
        } catch (Exception e) {
            try {
                if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception et) {
                et.printStackTrace();
            }
            openPasteScreen();
            e.printStackTrace();
        }
    }

    /**
     * Shows an ad only when the stored show-ad value equals "show". The else binds to the
     * autoServiceAdLoaded test, so Unity is tried only when the service ad is not loaded. For
     * example, with "show", no service ad and the "video" placement ready, UnityAds.show runs. Any
     * other or null value shows nothing.
     */
    private void showAd() {
        try {
            if (settingsManager.getShowAd() != null)
                if (settingsManager.getShowAd().equals("show"))
                    if(MApp.getInstance().autoServiceAdLoaded)
                        MApp.getInstance().showAutoServiceAd(this);
                    else if(UnityAds.isReady("video") || UnityAds.isReady("rewardedVideo") || UnityAds.isReady("videoindi")){
                        UnityAds.show(HApp.this);
                    }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Slides the share action view down from 56 dp above its resting place to 0 over 300 ms, after
     * a 700 ms delay. It runs on every menu creation, so the slide repeats when the menu is
     * rebuilt.
     */
    private void animateShareButton() {
        try {
            // At a display density of 2.0 this is 112 px, so the view starts 112 px above its
            // final position.
            int height = dpToPx(56);
            shareMenuItem.getActionView().setTranslationY(-height);
            shareMenuItem.getActionView().animate().translationY(0f)
                    .setDuration(300)
                    .setStartDelay(700)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                        }
                    })
                    .start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Resumes the action whose permission request has just resolved. The network is checked here,
     * after the permission, whichever path led in. Codes not listed below, such as 111, do
     * nothing.
     */
    private void onPermissionGranted(int requestCode) {
        if (MediaHelper.isNetworkAvailable(this)) {
            if (requestCode == 100) {
                enableAutoDownload();
            } else if (requestCode == 200) {
                // Reuses 203 for DApp, SSApp and CApp, so returning from any of them only resets
                // the tabs in onActivityResult.
                startActivityForResult(new Intent(HApp.this, DApp.class), 203);
            } else if (requestCode == 300) {
                showProgress();
            } else if (requestCode == soundRequestCode) {
                startActivityForResult(new Intent(HApp.this, SSApp.class), 203);
            } else if (requestCode == 204) {
                startActivity(new Intent(HApp.this, STApp.class));
            }
        } else {
            // The snackbar is anchored to the switch only as a view to find a parent layout; the
            // switch itself is not changed.
            MediaHelper.showCheckConnectionSnackbar(autoDownloadSwitch);
        }

    }

    /**
     * Only code 100 changes state, by turning the switch off. The four screen codes show one long
     * snackbar whose "ok" action just dismisses it. Any other code is ignored.
     */
    private void onPermissionDenied(int requestCode) {
        if (requestCode == 100) {
            autoDownloadSwitch.setChecked(false);
        } else if (requestCode == 200 || requestCode == 300 || requestCode == soundRequestCode || requestCode == 204) {
            try {
                // The snackbar is declared final so that the click listener below can dismiss the
                // same instance.
                final Snackbar snackbar = Snackbar.make(autoDownloadSwitch, "Storage Permission is not Granted", Snackbar.LENGTH_LONG);
                snackbar.setAction("ok", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        snackbar.dismiss();
                    }
                });
                snackbar.setActionTextColor(Color.WHITE);
                snackbar.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts the first-run tip chain: switch, open button, paste item, sound tab, downloads tab,
     * status button, then settings tab. Each tip's finish listener starts the next. tipShowing is
     * set before the null check on the switch.
     */
    private void showAutoDownloadTip() {
        tipShowing = true;
        if (autoDownloadSwitch != null)
            try {
                CardContentView.ContentBuilder builder = new CardContentView.ContentBuilder(this);
                builder.setMessage(getResources().getString(R.string.auto_download));
                builder.setTitle(getResources().getString(R.string.turn_on));


                builder.setMessageStyle(R.style.title);
                builder.setTitleStyle(R.style.content);

                builder.setMargins(R.dimen.activity_vertical_margin, R.dimen.activity_horizontal_margin,
                        R.dimen.activity_vertical_margin, R.dimen.activity_horizontal_margin);

                CardContentView cardContentView = builder.build();

                // The tour draws over the switch's root view, so it covers the whole window rather
                // than one container.
                ShapeTour shapeTour = new ShapeTour(autoDownloadSwitch.getRootView());
                shapeTour.attachTo(autoDownloadSwitch, new ShapeItem(), R.dimen.zero_margin);
                shapeTour.setBackgroundColor(getResources().getColor(R.color.background));
                shapeTour.setAnimators(new LinearGrowAnimator(), new LinearShrinkAnimator());
                shapeTour.setContent(cardContentView);
                // The next tip targets R.id.opentiktok and is started once, guarded by
                // tiktokTipShown.
                shapeTour.setOnFinishListener(new ShapeTour.OnFinishListener() {
                    @Override
                    public void onFinish() {
                        if (!tiktokTipShown) {
                            tiktokTipShown = true;
                            showOpenTiktokTip(findViewById(R.id.opentiktok));
                        }
                    }
                });
                shapeTour.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * The paste screen opens whether or not dismissing the loader worked.
     */
    private void hideProgress() {
        try {
            try {
                if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception et) {
                et.printStackTrace();
            }
            openPasteScreen();
        } catch (Exception e) {
            // Reached only if the first openPasteScreen call threw, because dismiss failures are
            // caught by the inner try. The paste screen is then tried a second time.
            openPasteScreen();
            e.printStackTrace();
        }
    }

    /**
     * Binds the tab icons, labels and switch, and wires every click handler. Registering this
     * activity as the switch listener means programmatic setChecked calls from elsewhere also
     * enter onCheckedChanged whenever they change the state.
     */
    private void initViews() {
        videoIcon = (AppCompatImageView) findViewById(R.id.igvid);
        soundIcon = (AppCompatImageView) findViewById(R.id.igsou);
        downloadIcon = (AppCompatImageView) findViewById(R.id.igdow);
        settingsIcon = (AppCompatImageView) findViewById(R.id.igsett);
        videoLabel = (AppCompatTextView) findViewById(R.id.vidtext);
        soundLabel = (AppCompatTextView) findViewById(R.id.songtext);
        downloadLabel = (AppCompatTextView) findViewById(R.id.dowtext);
        settingsLabel = (AppCompatTextView) findViewById(R.id.settext);

        autoDownloadSwitch = (SwitchCompat) findViewById(R.id.switchcom);
        // This runs before onStartupChecks, so when onStartupChecks restores the switch to on, the
        // change goes through onCheckedChanged and enableAutoDownload.
        autoDownloadSwitch.setOnCheckedChangeListener(this);

        // The open button is ignored during the tour. Otherwise it shows the ShareDialogs lock
        // dialog, whose listener routes share steps and, once finished, opens STApp after the
        // storage check under code 204.
        findViewById(R.id.opentiktok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!tipShowing) {
                    ShareDialogs shareDialogs = new ShareDialogs();
                    shareDialogs.showLockDialog(HApp.this, settingsManager,
                            new StepListener() {
                                @Override
                                public void onStep(int step) {
                                    // Steps 7 and 8 go to the share chooser, and every other step
                                    // number goes to the other ShareHelper share call.
                                    if (step == 7 || step == 8)
                                        ShareHelper.shareChooser(HApp.this, step, settingsManager);
                                    else
                                        ShareHelper.shareToWhatsapp(HApp.this, step, settingsManager);
                                }

                                @Override
                                public void onFinished() {
                                    if (!tipShowing) {
                                        // If this returns false, the permission flow later
                                        // delivers code 204 to onPermissionGranted, which opens
                                        // STApp on its own.
                                        if (checkStoragePermission(204)) {
                                            startActivity(new Intent(HApp.this, STApp.class));
                                        }
                                    }
                                }
                            });
                }


            }
        });

        // The paste item is not gated by tipShowing. It checks permission first, under code 300,
        // and then the network, and a missing network shows the snackbar instead of the loader.
        findViewById(R.id.item_cd3).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkStoragePermission(300)) {
                    if (MediaHelper.isNetworkAvailable(HApp.this))
                        showProgress();
                    else
                        MediaHelper.showCheckConnectionSnackbar(autoDownloadSwitch);
                }
            }
        });


        // The video tab only moves the highlight back. It has no tipShowing check and opens
        // nothing.
        findViewById(R.id.ivvideo).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                resetTabs();
            }
        });

        // The highlight moves to the sound tab even when the network or permission check then
        // fails. It returns to video only when SSApp comes back with 203.
        findViewById(R.id.ivsound).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!tipShowing) {
                    setTabIcons(R.drawable.video_un, R.drawable.sound_pr, R.drawable.download_un, R.drawable.settings_un);
                    setTabColors(R.color.light_textcol, R.color.titletext, R.color.light_textcol, R.color.light_textcol);
                    // Here the network is checked before permission, the reverse of the order in
                    // the permission-result path through onPermissionGranted.
                    if (MediaHelper.isNetworkAvailable(HApp.this)) {
                        if (checkStoragePermission(soundRequestCode))
                            startActivityForResult(new Intent(HApp.this, SSApp.class), 203);
                    } else
                        MediaHelper.showCheckConnectionSnackbar(autoDownloadSwitch);
                }
            }
        });

        // The downloads tab needs storage permission (code 200) but no network, unlike the sound
        // tab.
        findViewById(R.id.ivdownload).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!tipShowing) {
                    setTabIcons(R.drawable.video_un, R.drawable.sound_un, R.drawable.download_pr, R.drawable.settings_un);
                    setTabColors(R.color.light_textcol, R.color.light_textcol, R.color.titletext, R.color.light_textcol);
                    if (checkStoragePermission(200)) {
                        startActivityForResult(new Intent(HApp.this, DApp.class), 203);
                    }
                }
            }
        });

        // The settings tab needs no permission or network. It forwards linkUrl, which is null
        // until a config error callback has set it.
        findViewById(R.id.ivsetting).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!tipShowing) {
                    setTabIcons(R.drawable.video_un, R.drawable.sound_un, R.drawable.download_un, R.drawable.settings_pr);
                    setTabColors(R.color.light_textcol, R.color.light_textcol, R.color.light_textcol, R.color.titletext);

                    Intent openSettings = new Intent(HApp.this, SApp.class);
                    openSettings.putExtra("link", linkUrl);
                    startActivityForResult(openSettings, settingsRequestCode);
                }

            }
        });
        // Same rules as the open button's finished step, but it goes straight to STApp without the
        // share dialog.
        findViewById(R.id.wpStatus).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!tipShowing) {
                    if (checkStoragePermission(204)) {
                        startActivity(new Intent(HApp.this, STApp.class));
                    }
                }
            }
        });
    }

    /**
     * Fetches a JSON array over Retrofit from ApiService.BASE_URL, using a path made by passing a
     * resource string through ReversedBase64Decoder.decodeReversed. It stores the "data" array of
     * the entry whose "app" value equals the literal below as a JSON string through setAppJson.
     */
    private void fetchRemoteApps() {
        RetrofitFactory retrofitFactory = new RetrofitFactory();

        ApiService apiService = retrofitFactory.createRetrofit(ApiService.BASE_URL).create(ApiService.class);
        Call<String> call = apiService.fetchJson(ReversedBase64Decoder.decodeReversed(getResources().getString(R.string.html)));

        // enqueue runs the request off the main thread, and Retrofit on Android delivers these
        // callbacks on the main thread.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A non-2xx response leaves the stored value as it was. Only onFailure and the
                // parse errors clear it.
                if (response.isSuccessful()) {
                    String responseJsonString = response.body();
                    try {
                        JSONArray jsonarray = new JSONArray(responseJsonString);
                        for (int i = 0; i < jsonarray.length(); i++) {
                            try {
                                JSONObject valuesObject = jsonarray.getJSONObject(i);
                                String appString = valuesObject.getString("app");
                                if (appString.equals("musically")) {
                                    JSONArray appsArray = valuesObject.getJSONArray("data");
                                    // The same string is written once for each element of the
                                    // array. An empty "data" array therefore writes nothing and
                                    // keeps the previous value.
                                    for (int d = 0; d < appsArray.length(); d++) {
                                        settingsManager.setAppJson(appsArray.toString());
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A bad element clears the stored value, but the loop goes on, so
                                // order matters. With [{"app":X,"data":[1]}, {}], the first
                                // element stores "[1]", and the second lacks "app", throws, and
                                // sets the value to null, which is the final result.
                                settingsManager.setAppJson(null);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Reached when the body is not a JSON array, including a null body. The
                        // stored value is cleared.
                        settingsManager.setAppJson(null);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Network or conversion failures also clear the value, so readers of getAppJson
                // must handle null.
                settingsManager.setAppJson(null);
            }
        });
    }

    /**
     * On Q and above the service is not started. The switch is forced off, which through
     * onCheckedChanged runs stopAutoDownload, and the loader path ends on the paste screen.
     * Below Q the service starts, and the loader appears only if a start was actually issued.
     */
    private void enableAutoDownload() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Toast.makeText(HApp.this, getString(R.string.android10), Toast.LENGTH_LONG).show();
            autoDownloadSwitch.setChecked(false);
            updateAutoDownload(true);
        } else {
            startAutoDownloadService();
            updateAutoDownload(false);
        }
    }

    /**
     * Marks the service as wanted and the switch as on before starting anything, then issues a
     * start only when DownloadService is not already among the running services.
     * autoDownloadPending records whether a start was issued.
     */
    private void startAutoDownloadService() {
        try {
            autoDownloadPending = false;
            settingsManager.setServiceRunning(true);
            // When called from onCheckedChanged with isChecked true, the switch is already on, so
            // this causes no second listener call. It re-enters the listener only when the switch
            // was off.
            autoDownloadSwitch.setChecked(true);
            if (!isServiceRunning(DownloadService.class)) {
                SquareItem squareItem = new SquareItem(HApp.this);
                // Passes the R.string.ic text to SquareItem.startDownloadService. stopAutoDownload
                // passes R.string.ck to the same call.
                squareItem.startDownloadService(this, getResources().getString(R.string.ic));
                autoDownloadPending = true;
            }
        } catch (Exception e) {
            // A failed start is still treated as pending with the flag set, so
            // updateAutoDownload(false) will still show the loader.
            autoDownloadPending = true;
            settingsManager.setServiceRunning(true);
            e.printStackTrace();
        }
    }

    /**
     * Clears the stored running flag before the service call, so a failure in that call still
     * leaves the flag false.
     */
    private void stopAutoDownload() {
        try {
            settingsManager.setServiceRunning(false);
            SquareItem squareItem = new SquareItem(HApp.this);
            squareItem.startDownloadService(this, getResources().getString(R.string.ck));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls setDone(false) before launching CApp, and uses code 203 so that its return resets the
     * tabs.
     */
    private void openPasteScreen() {
        settingsManager.setDone(false);
        Intent intent = new Intent(HApp.this, CApp.class);
        startActivityForResult(intent, 203);
    }

    /**
     * Runs the startup work: connection snackbar, remote app list fetch, first-run tour, switch
     * restore, the delayed rate-mode update and the session counter. It assumes initManagers and
     * initViews have already run.
     */
    private void onStartupChecks() {

        // Checks the network twice, once for the snackbar and once for the fetch. A lost
        // connection in between only skips the fetch.
        if (!MediaHelper.isNetworkAvailable(this)) {
            MediaHelper.showCheckConnectionSnackbar(autoDownloadSwitch);
        }
        try {
            if (MediaHelper.isNetworkAvailable(this)) {
                fetchRemoteApps();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (openCount == 0) {
            // The tour starts 1 s later on a separate Handler. setOpenState(1) below is stored
            // right away, before the tip is shown.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showAutoDownloadTip();
                }
            }, 1000);
            settingsManager.setOpenState(1);
        }
        // The switch is set on only when the system lists DownloadService as running and the
        // stored flag agrees. Either one alone leaves it off.
        if (isServiceRunning(DownloadService.class))
            if (settingsManager.isServiceRunning()) {
                autoDownloadSwitch.setChecked(true);
                autoDownloadPending = false;
            }
        // After 5 s: if isOn() is false and getRateDo() is "on", the auto state is reset to 0 and
        // isOn is set true. A value of "off" sets it false. Any other value changes nothing.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (!settingsManager.isOn() && configStore.getRateDo().equals("on")) {
                    settingsManager.setAutoState(0);
                    settingsManager.setOn(true);
                } else if (configStore.getRateDo().equals("off")) {
                    settingsManager.setOn(false);
                }
            }
        }, 5000);
        handleSessionCount();
    }

    /**
     * Builds the two preference stores, loads the counters, then shows the promo dialog, starts
     * the config load and registers statusReceiver. If the constructors throw, the counters stay
     * at 0.
     */
    private void initManagers() {
        try {
            settingsManager = new AppPreferences(this);
            configStore = new DialogPreferences(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (settingsManager != null) {
            openCount = settingsManager.getOpenCount();
            rateFlag = settingsManager.getRate();
            sessionCount = settingsManager.getCount();
        }
        try {
            // Runs after the counters are loaded, and receives settingsManager and configStore
            // even if one of them failed to build.
            PromoDialogManager promoDialogManager = new PromoDialogManager(this, settingsManager,
                    configStore);
            promoDialogManager.checkAndShow();
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadRemoteConfig();
        try {
            // The matching unregisterReceiver is in onDestroy. Both calls are wrapped because
            // either one throws if the other did not succeed.
            registerReceiver(statusReceiver, new IntentFilter(stopServiceAction));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The steps inside must stay in order. super.onCreate and setContentView have to come first so
     * that findViewById works in every later step.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        TransitionHelper.finishWithoutAnimation(this);

        // A null bundle means a fresh launch, not a restore after recreate.
        if (savedInstanceState == null) {
            freshStart = true;
        }
        setupToolbar();
        initManagers();
        initViews();
        onStartupChecks();
        try {
            MApp.getInstance().initCustomAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Codes 102 and 203 are screen returns. Every other code, including those from the app-details
     * screen opened by checkStoragePermission, re-checks storage permission and resumes or refuses
     * the action. Code 111 takes that path first and then also runs its unlock step below.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == settingsRequestCode) {
            if (resultCode == RESULT_OK) {
                try {
                    // On RESULT_OK from SApp the whole activity is rebuilt, and onCreate then runs
                    // again with a saved bundle.
                    recreate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            resetTabs();
        } else if (requestCode == 203) {
            resetTabs();
        } else {
            // The current permission state is read instead of trusting resultCode, because the
            // app-details screen returns without a meaningful result.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted(requestCode);
            } else {
                onPermissionDenied(requestCode);
            }
        }

        // For 111, the unlock state is set true when the result is OK or getShValue() is 1, and
        // set false otherwise. Both calls pass the switch and getLcItem().
        if (requestCode == 111) {
            if (resultCode == RESULT_OK) {
                ShareHelper shareHelper = new ShareHelper();
                shareHelper.setUnlockState(HApp.this, autoDownloadSwitch, settingsManager, settingsManager.getLcItem(), true);
            } else
            if (settingsManager.getShValue() == 1) {
                ShareHelper shareHelper = new ShareHelper();
                shareHelper.setUnlockState(HApp.this, autoDownloadSwitch, settingsManager, settingsManager.getLcItem(), true);
            } else {
                ShareHelper shareHelper = new ShareHelper();
                shareHelper.setUnlockState(HApp.this, autoDownloadSwitch, settingsManager, settingsManager.getLcItem(), false);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);


    }

    /**
     * Replaces the share item's default view with a custom layout whose click shares the app. It
     * then starts the slide-in animation on that view.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        shareMenuItem = menu.findItem(R.id.action_share);
        shareMenuItem.setActionView(R.layout.menu_itemview);
        shareMenuItem.getActionView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MediaHelper.shareApp(HApp.this);
            }
        });
        // Clears the fresh-start mark on the first menu creation, so it is true only until the
        // menu is first built.
        if (freshStart) {
            freshStart = false;
        }
        animateShareButton();
        return true;
    }

    /**
     * super.onDestroy runs first, and each cleanup step has its own try so one failure does not
     * skip the others.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The loader is dismissed here only when the activity is not finishing. Destruction
            // through finish() skips this step.
            if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Passing null removes every callback and message on this handler, so no loader
            // continuation reaches runPendingAction after destruction.
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            unregisterReceiver(statusReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads remote config through RemoteConfigLoader. On success it clears AppPrefs and then
     * fetches app config, in that order. On error it stores the message in linkUrl and may show
     * the update dialog.
     */
    public void loadRemoteConfig() {
        RemoteConfigLoader remoteConfigLoader = new RemoteConfigLoader();
        remoteConfigLoader.scheduleLoad(this,
                settingsManager, configStore,
                new ResultCallback() {
                    @Override
                    public void onError(int code, String message) {
                        linkUrl = message;
                        // The update dialog needs a code above 50 and getDisApp() equal to
                        // "false". For example, code 51 with "false" shows it, while code 50 never
                        // does.
                        if (code > 50) {
                            if (configStore.getDisApp().equals("false"))
                                showUpdateDialog();
                        }
                    }

                    @Override
                    public void onSuccess() {
                        AppPrefs.clearAll();
                        AppConfigFetcher.fetchAppConfig(HApp.this);
                    }
                });
    }

    /**
     * Cycles the stored counter through 1 to 4. With count 1 and no rating recorded, it asks for a
     * rating after 1.5 s and stores 2. Otherwise it adds one and wraps 5 back to 1. For example, 3
     * stores 4, and 4 becomes 5, which stores 1.
     */
    public void handleSessionCount() {
        try {
            if (sessionCount == 1 && rateFlag == 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog appears only when getRateApp() returns the string "false".
                        // Null or any other value suppresses it, though 2 is still stored.
                        if (configStore.getRateApp() != null)
                            if (configStore.getRateApp().equals("false")) {
                                MediaHelper.showRateDialog(HApp.this, settingsManager);
                            }
                    }
                }, 1500);
                // Only the stored value becomes 2; the sessionCount field keeps 1 for the rest of
                // this run.
                settingsManager.setCount(2);
            } else {
                sessionCount = sessionCount + 1;
                settingsManager.setCount(sessionCount);
                if (sessionCount == 5) {
                    // Because the stored value becomes 1, the rate branch above can fire again on
                    // a later session while rateFlag is 0.
                    sessionCount = 1;
                    settingsManager.setCount(sessionCount);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the default back action with a non-cancelable confirm dialog. The activity closes
     * only through the ok button.
     */
    @Override
    public void onBackPressed() {
        try {
            if (!isFinishing()) {
                AlertDialog.Builder dialogBuilder;
                dialogBuilder = new AlertDialog.Builder(HApp.this);

                LayoutInflater inflater = getLayoutInflater();
                final View dialogView = inflater.inflate(R.layout.back_dg, null);
                dialogBuilder.setCancelable(false);
                dialogBuilder.setView(dialogView);
                final AlertDialog dialog = dialogBuilder.create();
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                AppCompatTextView messageText = (AppCompatTextView) dialogView.findViewById(R.id.txttitle);
                messageText.setText(getResources().getString(R.string.exit_desc));

                dialogView.findViewById(R.id.ok).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (!isFinishing()) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                        // finish runs even when the dialog could not be dismissed, so ok always
                        // exits.
                        finish();
                    }
                });

                dialogView.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (!isFinishing()) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                });
                if (!isFinishing()) {
                    try {
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The order is permission, then network, then the tour. Every failure forces the switch off,
     * and only a passing state starts or stops the service.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        try {
            // A false result means a permission prompt or dialog is in progress. Its outcome
            // returns as code 100 to onPermissionGranted, which enables auto-download, or to
            // onPermissionDenied, which turns the switch off.
            if (checkStoragePermission(100)) {
                if (MediaHelper.isNetworkAvailable(this)) {
                    if (!tipShowing) {
                        if (!isChecked) {
                            stopAutoDownload();
                        } else {
                            enableAutoDownload();
                        }
                    } else {
                        // This triggers the listener again with isChecked false. tipShowing is
                        // still true, so the nested call only sets false again, causes no change,
                        // and ends.
                        autoDownloadSwitch.setChecked(false);
                    }
                } else {
                    autoDownloadSwitch.setChecked(false);
                    MediaHelper.showCheckConnectionSnackbar(autoDownloadSwitch);
                }
            } else {
                // Turned back off without re-entering this listener, which would ask again.
                autoDownloadSwitch.setOnCheckedChangeListener(null);
                autoDownloadSwitch.setChecked(false);
                autoDownloadSwitch.setOnCheckedChangeListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * grantResults is not read. The current permission state is checked instead, so this path
     * behaves the same as the app-details return in onActivityResult.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            onPermissionGranted(requestCode);
        } else {
            onPermissionDenied(requestCode);
        }
    }

    /**
     * On the stop broadcast, turning the switch off re-enters onCheckedChanged. If permission and
     * network are present and no tip is showing, that call also runs stopAutoDownload. The stored
     * flag is then cleared here.
     */
    private BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                autoDownloadSwitch.setChecked(false);
                settingsManager.setServiceRunning(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Builds and shows the update dialog. Its text comes from getUpdate(), falling back to
     * R.string.update_opt when that is null or reading it throws.
     */
    public void showUpdateDialog() {
        String updateString;
        try {
            if (configStore.getUpdate() != null)
                updateString = configStore.getUpdate();
            else
                updateString = getResources().getString(R.string.update_opt);
        } catch (Exception e) {
            e.printStackTrace();
            updateString = getResources().getString(R.string.update_opt);
        }
        try {
            // The dialog is forced only when getForcApp() returns exactly "false". For example,
            // "false" gives updateCancelable false, while null or "true" gives true.
            updateCancelable = !(configStore.getForcApp() != null && configStore.getForcApp().equals("false"));
        } catch (Exception e) {
            e.printStackTrace();
            updateCancelable = true;
        }

        final String updateString2 = updateString;
        try {
            if (!isFinishing()) {
                try {
                    LayoutInflater layoutInflater = LayoutInflater.from(HApp.this);
                    View promptView = layoutInflater.inflate(R.layout.update_dialog, null);
                    updateDialog = new AlertDialog.Builder(HApp.this).create();
                    updateDialog.setCancelable(updateCancelable);
                    updateDialog.setView(promptView);
                    updateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    AppCompatTextView messageText = (AppCompatTextView) promptView.findViewById(R.id.title_desc);
                    messageText.setText(updateString2);

                    if (!updateCancelable)
                        promptView.findViewById(R.id.rlCancel).setVisibility(View.INVISIBLE);

                    // The rate control always opens the store listing. It closes the dialog only
                    // when the dialog is cancelable, so a forced dialog stays up after the user
                    // returns.
                    promptView.findViewById(R.id.rlRate).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MediaHelper.openPlayStoreListing(HApp.this);
                            if (!isFinishing())
                                if (updateCancelable) {
                                    try {
                                        if (updateDialog != null && updateDialog.isShowing()) {
                                            updateDialog.dismiss();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                        }
                    });
                    promptView.findViewById(R.id.rlCancel).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!isFinishing()) {
                                if (updateDialog != null && updateDialog.isShowing()) {
                                    updateDialog.dismiss();
                                }
                            }
                        }
                    });
                    if (!isFinishing()) {
                        try {
                            updateDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception et) {
                    et.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Second tip in the chain, pointing with an arrow at the open button. Its finish listener
     * starts the paste-item tip once.
     */
    private void showOpenTiktokTip(View view) {
        try {
            CardContentView.ContentBuilder builder = new CardContentView.ContentBuilder(this);
            builder.setMessage(getResources().getString(R.string.open_tiktok));
            builder.setTitle(getResources().getString(R.string.copy_any));
            builder.setMessageStyle(R.style.title);
            builder.setTitleStyle(R.style.content);
            builder.setMargins(R.dimen.activity_vertical_margin, R.dimen.activity_horizontal_margin,
                    R.dimen.activity_vertical_margin, R.dimen.activity_horizontal_margin);

            CardContentView cardContentView = builder.build();

            ShapeTour shapeTour = new ShapeTour(view.getRootView());
            shapeTour.attachTo(view, false);
            shapeTour.setBackgroundColor(getResources().getColor(R.color.background));
            shapeTour.setAnimators(new EvaluatedGrowAnimator(), new EvaluatedShrinkAnimator());
            shapeTour.setContent(cardContentView, new ShapeArrow());
            shapeTour.setOnFinishListener(new ShapeTour.OnFinishListener() {
                @Override
                public void onFinish() {
                    if (!pasteTipShown) {
                        pasteTipShown = true;
                        showPasteTip(findViewById(R.id.item_cd3));
                    }
                }
            });
            shapeTour.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Last tip in the chain. It is the only place where tipShowing goes back to false, which
     * re-enables the tab, status and open buttons.
     */
    private void showSettingTip(View view) {
        try {
            CardContentView.ContentBuilder builder = new CardContentView.ContentBuilder(this);
            builder.setMessage(getResources().getString(R.string.setting_name));
            builder.setTitle(getResources().getString(R.string.setting_desc));
            builder.setMessageStyle(R.style.title);
            builder.setTitleStyle(R.style.content);
            builder.setMargins(R.dimen.activity_vertical_margin, R.dimen.activity_horizontal_margin,
                    R.dimen.activity_vertical_margin, R.dimen.activity_horizontal_margin);

            CardContentView cardContentView = builder.build();

            ShapeTour shapeTour = new ShapeTour(view.getRootView());
            shapeTour.attachTo(view, new ShapeItem(), R.dimen.arrow_height);
            shapeTour.setBackgroundColor(getResources().getColor(R.color.background));
            shapeTour.setAnimators(new LinearGrowAnimator(), new LinearShrinkAnimator());
            shapeTour.setContent(cardContentView, new ShapeArrow());
            shapeTour.setOnFinishListener(new ShapeTour.OnFinishListener() {
                @Override
                public void onFinish() {
                    tipShowing = false;
                    MediaHelper.showToastOnMainThread(HApp.this, "Enjoy :)");
                }
            });
            shapeTour.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sixth tip, on the status button. Its finish listener starts the settings tip once.
     */
    private void showStatusTip(View view) {
        try {
            CardContentView.ContentBuilder builder = new CardContentView.ContentBuilder(this);
            builder.setMessage(getResources().getString(R.string.wp_title));
            builder.setTitle(getResources().getString(R.string.wp_st));

            builder.setMessageStyle(R.style.title);
            builder.setTitleStyle(R.style.content);

            builder.setMargins(R.dimen.activity_vertical_margin, R.dimen.activity_horizontal_margin,
                    R.dimen.activity_vertical_margin, R.dimen.activity_horizontal_margin);

            CardContentView cardContentView = builder.build();

            ShapeTour shapeTour = new ShapeTour(view.getRootView());
            shapeTour.attachTo(view, false);
            shapeTour.setBackgroundColor(getResources().getColor(R.color.background));
            shapeTour.setAnimators(new EvaluatedGrowAnimator(), new EvaluatedShrinkAnimator());
            shapeTour.setContent(cardContentView, new ShapeArrow());
            shapeTour.setOnFinishListener(new ShapeTour.OnFinishListener() {
                @Override
                public void onFinish() {
                    if (!settingsTipShown) {
                        settingsTipShown = true;
                        showSettingTip(findViewById(R.id.ivsetting));
                    }
                }
            });
            shapeTour.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the system display density and truncates the result. For example, 56 dp at density
     * 2.625 is 147 px, and at 1.5 it is 84 px.
     */
    public int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * The arguments are drawables in the order video, sound, download, settings. A failure
     * part-way leaves the earlier icons changed.
     */
    private void setTabIcons(int tab1, int tab2, int tab3, int tab4) {
        try {
            videoIcon.setImageResource(tab1);
            soundIcon.setImageResource(tab2);
            downloadIcon.setImageResource(tab3);
            settingsIcon.setImageResource(tab4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Third tip, on the paste item. Its finish listener starts the sound-tab tip once.
     */
    private void showPasteTip(View view) {
        try {
            CardContentView.ContentBuilder builder = new CardContentView.ContentBuilder(this);
            builder.setMessage(getResources().getString(R.string.cst));
            builder.setTitle(getResources().getString(R.string.paste));
            builder.setMessageStyle(R.style.title);
            builder.setTitleStyle(R.style.content);
            builder.setMargins(R.dimen.activity_vertical_margin, R.dimen.activity_horizontal_margin,
                    R.dimen.activity_vertical_margin, R.dimen.activity_horizontal_margin);

            CardContentView cardContentView = builder.build();

            ShapeTour shapeTour = new ShapeTour(view.getRootView());
            shapeTour.attachTo(view, false);
            shapeTour.setBackgroundColor(getResources().getColor(R.color.background));
            shapeTour.setAnimators(new EvaluatedGrowAnimator(), new EvaluatedShrinkAnimator());
            shapeTour.setContent(cardContentView, new ShapeArrow());
            shapeTour.setOnFinishListener(new ShapeTour.OnFinishListener() {
                @Override
                public void onFinish() {
                    if (!soundTipShown) {
                        soundTipShown = true;
                        showSoundTip(findViewById(R.id.ivsound));
                    }
                }
            });
            shapeTour.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // action 0 dismisses the loader and continues, action 1 hides the progress dialog
    private void runPendingAction(int action, boolean thenOpenPasteScreen) {
        // While isAdUpdate() is false, the continuation waits for a remote config load and runs
        // in onSuccess. onError stores the message in linkUrl; after a failed load it also runs
        // the continuation while the loader still shows. Once updated, it continues at once.
        if (!settingsManager.isAdUpdate()) {
            // Each call builds a new loader, so two pending continuations would start two loads.
            RemoteConfigLoader remoteConfigLoader = new RemoteConfigLoader();

            remoteConfigLoader.scheduleLoad(this,
                    settingsManager, configStore,
                    new ResultCallback() {
                        @Override
                        public void onError(int code, String message) {
                            linkUrl = message;
                            // On error the continuation runs only while a loader is still showing.
                            // If the loader was never shown or is already gone, nothing runs and
                            // the paste screen does not open.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                if (action == 0)
                                    dismissLoadingAndRun(thenOpenPasteScreen);
                                else
                                if (action == 1)
                                    hideProgress();
                            }
                        }

                        @Override
                        public void onSuccess() {
                            AppPrefs.clearAll();
                            AppConfigFetcher.fetchAppConfig(HApp.this);
                            // action and thenOpenPasteScreen are captured by these callbacks, so
                            // they keep the values from the call that scheduled them.
                            if (action == 0)
                                dismissLoadingAndRun(thenOpenPasteScreen);
                            else
                            if (action == 1)
                                hideProgress();
                        }
                    });
        } else {
            // Any action other than 0 or 1 does nothing on all three paths.
            if (action == 0)
                dismissLoadingAndRun(thenOpenPasteScreen);
            else
            if (action == 1)
                hideProgress();
        }
    }

    /**
     * Fourth tip, on the sound tab, using the ShapeItem shape with R.dimen.arrow_height. Its
     * finish listener starts the downloads-tab tip once.
     */
    private void showSoundTip(View view) {
        try {
            CardContentView.ContentBuilder builder = new CardContentView.ContentBuilder(this);
            builder.setMessage(getResources().getString(R.string.sdd));
            builder.setTitle(getResources().getString(R.string.pstsd));
            builder.setMessageStyle(R.style.title);
            builder.setTitleStyle(R.style.content);
            builder.setMargins(R.dimen.activity_vertical_margin, R.dimen.activity_horizontal_margin,
                    R.dimen.activity_vertical_margin, R.dimen.activity_horizontal_margin);

            CardContentView cardContentView = builder.build();

            ShapeTour shapeTour = new ShapeTour(view.getRootView());
            shapeTour.attachTo(view, new ShapeItem(), R.dimen.arrow_height);
            shapeTour.setBackgroundColor(getResources().getColor(R.color.background));
            shapeTour.setAnimators(new LinearGrowAnimator(), new LinearShrinkAnimator());
            shapeTour.setContent(cardContentView, new ShapeArrow());
            shapeTour.setOnFinishListener(new ShapeTour.OnFinishListener() {
                @Override
                public void onFinish() {
                    if (!downloadTipShown) {
                        downloadTipShown = true;
                        showDownloadsTip(findViewById(R.id.ivdownload));
                    }
                }
            });
            shapeTour.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The arguments are color resource ids in the same tab order as setTabIcons.
     * Resources.getColor(int) resolves each one without a theme.
     */
    private void setTabColors(int tab1, int tab2, int tab3, int tab4) {
        try {
            videoLabel.setTextColor(getResources().getColor(tab1));
            soundLabel.setTextColor(getResources().getColor(tab2));
            downloadLabel.setTextColor(getResources().getColor(tab3));
            settingsLabel.setTextColor(getResources().getColor(tab4));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fifth tip, on the downloads tab. Its finish listener starts the status-button tip once.
     */
    private void showDownloadsTip(View view) {
        try {
            CardContentView.ContentBuilder builder = new CardContentView.ContentBuilder(this);
            builder.setMessage(getResources().getString(R.string.my));
            builder.setTitle(getResources().getString(R.string.watch));
            builder.setMessageStyle(R.style.title);
            builder.setTitleStyle(R.style.content);
            builder.setMargins(R.dimen.activity_vertical_margin, R.dimen.activity_horizontal_margin,
                    R.dimen.activity_vertical_margin, R.dimen.activity_horizontal_margin);

            CardContentView cardContentView = builder.build();

            ShapeTour shapeTour = new ShapeTour(view.getRootView());
            shapeTour.attachTo(view, new ShapeItem(), R.dimen.arrow_height);
            shapeTour.setBackgroundColor(getResources().getColor(R.color.background));
            shapeTour.setAnimators(new LinearGrowAnimator(), new LinearShrinkAnimator());
            shapeTour.setContent(cardContentView, new ShapeArrow());
            shapeTour.setOnFinishListener(new ShapeTour.OnFinishListener() {
                @Override
                public void onFinish() {
                    if (!statusTipShown) {
                        statusTipShown = true;
                        showStatusTip(findViewById(R.id.wpStatus));
                    }
                }
            });
            shapeTour.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * true comes only from the Q-and-above branch and ends on the paste screen. false needs
     * both a pending start and the stored running flag before the loader shows.
     */
    private void updateAutoDownload(boolean thenOpenPasteScreen) {

        try {
            if (thenOpenPasteScreen) {
                showLoadingThenRun(true);
            } else {
                // For example, on a first start below Q, autoDownloadPending and the stored flag
                // are both true. The loader shows, and after 1 s the continuation reaches
                // dismissLoadingAndRun(false): an ad attempt and no paste screen. If the service
                // was already running, pending is false and nothing shows.
                if (autoDownloadPending)
                    if(settingsManager.isServiceRunning())
                        showLoadingThenRun(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only below Android M or when the permission is already granted. Otherwise it
     * returns false and starts a prompt, and the action resumes later with the same requestCode in
     * onRequestPermissionsResult or onActivityResult.
     */
    private boolean checkStoragePermission(final int requestCode) {

        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                return true;
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                return true;
            // Shows an explanation dialog before the system prompt when the platform asks for a
            // rationale, meaning the user denied the permission before.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (!isFinishing()) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                    alertBuilder.setTitle("Need Storage Permission");
                    alertBuilder.setMessage("This app needs storage permission.");
                    alertBuilder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            ActivityCompat.requestPermissions(HApp.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    requestCode);
                        }
                    });
                    alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    alertBuilder.show();
                }
            } else if (settingsManager.getFlag(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (!isFinishing()) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                    alertBuilder.setTitle("Need Storage Permission");
                    alertBuilder.setMessage("This app needs storage permission.");
                    alertBuilder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri packageUri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(packageUri);
                            // The return from app details arrives in onActivityResult with this
                            // same code. This is why storage codes must not be 102 or 203.
                            startActivityForResult(intent, requestCode);
                            MediaHelper.showToastOnMainThread(HApp.this, "Go to Permissions to Grant Storage");
                        }
                    });
                    alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    alertBuilder.show();
                }
            } else {
                // The first time the permission is needed, the system prompt is requested
                // directly, with no explanation dialog.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        requestCode);
            }
            // This is written on every call that gets past the granted check, whichever branch
            // ran, even when the user cancels the explanation dialog. getFlag reads it on the
            // next call.
            settingsManager.putFlag(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Shows the same loader as showProgress, but continues with action 0 after 1 s. An outer
     * failure only dismisses the loader and does not open the paste screen.
     */
    private void showLoadingThenRun(boolean thenOpenPasteScreen) {
        try {
            if (!isFinishing()) {
                try {
                    // An early return here drops this call's thenOpenPasteScreen value. The
                    // continuation already pending keeps the value it was scheduled with.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        return;
                    }
                    LayoutInflater layoutInflater = LayoutInflater.from(HApp.this);
                    View promptView = layoutInflater.inflate(R.layout.prg_layout, null);
                    progressDialog = new AlertDialog.Builder(HApp.this).create();
                    progressDialog.setView(promptView);
                    progressDialog.setCancelable(false);
                    progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    progressDialog.show();
                } catch (Exception et) {
                    et.printStackTrace();
                }
                progressRunnable = new Runnable() {
                    @Override
                    public void run() {
                        runPendingAction(0,thenOpenPasteScreen);
                    }
                };
                // This uses the same handler as showProgress, so onDestroy cancels either kind of
                // pending continuation.
                handler.postDelayed(progressRunnable, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception et) {
                et.printStackTrace();
            }
        }
    }

    /**
     * The ad attempt happens on both paths. The paste screen opens only for the call
     * that came from the Q-and-above branch.
     */
    private void dismissLoadingAndRun(boolean thenOpenPasteScreen) {
        try {
            try {
                if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception et) {
                et.printStackTrace();
            }
            showAd();
            if (thenOpenPasteScreen) {
                openPasteScreen();
            }
        } catch (Exception e) {
            // showAd catches its own exceptions, so this branch is reached only when
            // openPasteScreen threw. The ad is then attempted again, and the paste screen is
            // retried if it was requested.
            showAd();
            if (thenOpenPasteScreen) {
                openPasteScreen();
            }
            e.printStackTrace();
        }
    }

    /**
     * Matches by fully qualified class name against the running-service list. Since Android O that
     * list contains only this app's own services, which still covers DownloadService.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for the whole list instead of the first few entries.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

}
