/*
 * Shows a three-column grid of videos returned by MediaHelper.loadStatusVideos and opens SFApp for
 * the tapped one, sometimes after a short progress dialog and an ad. onCreate binds the views and
 * builds the adapter over the shared items list. It then starts loadItems, whose background task
 * refills that list and switches between the grid and the empty layout. onVideoClicked counts taps
 * in clickCount and sends every third tap through showAdThenOpen when the stored setting is
 * "show". The handler made in onCreate carries the delayed dialog step, and onDestroy dismisses
 * the dialog and clears that handler.
 */
package com.exception.parsing.data.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.VideoGridAdapter2;
import app.media.util.MediaHelper;
import app.ads.MApp;
import c.t.a.m.model.VideoInfo;
import app.prefs.AppPreferences;

import com.tiktok.video.videodownloader.R;
import com.unity3d.ads.UnityAds;

import app.ui.custom.WrapContentItem;
import j.n.k.x.item.mainModel;

import java.util.ArrayList;

public class STApp extends BaseLocaleActivity implements VideoGridAdapter2.VideoClickListener {
    VideoGridAdapter2 statusAdapter;
    /**
     * The same list object is given to the adapter and to SFApp, and loadItems refills it in place
     * rather than assigning a new list.
     */
    ArrayList<VideoInfo> items = new ArrayList<>();
    RecyclerView recyclerView;
    ProgressBar progressBar;
    /**
     * Holds 0, 1 or 2 between taps; onVideoClicked resets it to 0 on the third tap.
     */
    int clickCount;
    AppPreferences prefsHelper;
    /**
     * Kept so a second tap can see a dialog already showing, and so onDestroy and the delayed step
     * can dismiss it.
     */
    AlertDialog progressDialog;
    /**
     * Created in onCreate; onDestroy removes everything still queued on it.
     */
    Handler handler;
    Runnable dialogRunnable;
    /**
     * Read once in onCreate from AppPreferences.getShowAd; only the exact string "show" turns on
     * the ad path, and null counts as off.
     */
    String showMode;
    FrameLayout containLayout;
    LinearLayout emptyLayout;

    /**
     * Passes the whole items list under "list" and the tapped index under "pos". A failure to
     * start is printed and dropped, so the user stays on this screen.
     */
    private void openPlayer(int position) {
        try {
            Intent i = new Intent(STApp.this, SFApp.class);
            i.putParcelableArrayListExtra("list", items);
            i.putExtra("pos", position);
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Timeline for a tap at t=0: the dialog shows at once, at 1000 ms it is dismissed and the
     * player opens, and at about 1500 ms an ad is shown if one is ready. It returns early while
     * finishing, or while the dialog is already up, so quick repeat taps do not queue a second
     * player launch.
     */
    private void showAdThenOpen(final int pos) {
        try {
            if (STApp.this.isFinishing())
                return;
            try {
                if (progressDialog != null && progressDialog.isShowing())
                    return;
                // A null parent is passed because setView supplies the container; the lint warning
                // for that is suppressed.
                @SuppressLint("InflateParams") View dialogView = LayoutInflater.from(STApp.this).inflate(R.layout.prg_layout, null);
                progressDialog = new AlertDialog.Builder(STApp.this).create();
                progressDialog.setView(dialogView);
                progressDialog.setCancelable(false);
                // A transparent window background leaves only the inflated layout visible.
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialogRunnable = new Runnable() {
                @Override
                public void run() {

                    try {
                        // The dialog is checked again because the activity may be finishing by the
                        // time the 1000 ms delay ends.
                        if (!STApp.this.isFinishing() && progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                        openPlayer(pos);
                        try {
                            // This handler is separate from the field, so
                            // removeCallbacksAndMessages in onDestroy does not remove this 500 ms
                            // step.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The MApp download ad, prepared by initDownloadAd in
                                    // onCreate, takes priority. Otherwise a Unity Ads placement is
                                    // shown if any of the three is ready, and nothing is shown
                                    // when none is.
                                    if (MApp.getInstance().downloadAdLoaded) {
                                        MApp.getInstance().showDownloadAd(STApp.this);
                                    } else {
                                        if (UnityAds.isReady("video") ||
                                                UnityAds.isReady("rewardedVideo") || UnityAds.isReady("videoindi")) {
                                            UnityAds.show(STApp.this);
                                        }
                                    }
                                }
                            }, 500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        // This is reached only when the isFinishing check or the dismiss throws,
                        // because openPlayer and the ad post catch their own exceptions, so the
                        // player still opens once.
                        openPlayer(pos);
                        e.printStackTrace();
                    }

                }
            };
            // It is posted on the field handler so that onDestroy can cancel it before the player
            // opens.
            handler.postDelayed(dialogRunnable, 1000);
        } catch (Exception e) {
            // On any failure while setting up, the dialog is cleared if shown and the player opens
            // with no delay.
            try {
                if (!STApp.this.isFinishing() && progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            } catch (Exception et) {
                et.printStackTrace();
            }
            openPlayer(pos);
            e.printStackTrace();
        }
    }

    /**
     * This must run before loadItems, because onPostExecute calls
     * statusAdapter.notifyDataSetChanged; onCreate keeps that order. Registering this activity as
     * the listener routes taps to onVideoClicked.
     */
    private void setupRecycler() {
        try {
            statusAdapter = new VideoGridAdapter2(this, items);
            recyclerView.setLayoutManager(new WrapContentItem(this, 3));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(statusAdapter);
            statusAdapter.setListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Trace from clickCount 0: the first tap opens the player and sets 1, the second opens and
     * sets 2, the third takes the ad path if enabled and resets to 0.
     */
    @Override
    public void onVideoClicked(final int position) {
        // Every third click may show an ad before the player opens
        if (clickCount == 2) {
            if (showMode != null && showMode.equals("show")) {
                showAdThenOpen(position);
            } else {
                openPlayer(position);
            }
            clickCount = 0;
        } else {
            openPlayer(position);
            clickCount++;
        }
    }

    /**
     * The video list is read on a background thread; onPostExecute runs on the main thread, where
     * the list and views may be touched. The anonymous task holds a reference to this activity,
     * hence the suppressed warning.
     */
    @SuppressLint("StaticFieldLeak")
    public void loadItems() {
        new AsyncTask<Void, Void, ArrayList<VideoInfo>>() {
            @Override
            public ArrayList<VideoInfo> doInBackground(Void... params) {
                return MediaHelper.loadStatusVideos(STApp.this);
            }

            @Override
            protected void onPostExecute(ArrayList<VideoInfo> result) {
                super.onPostExecute(result);
                try {
                    items.clear();
                    items.addAll(result);
                    statusAdapter.notifyDataSetChanged();
                    progressBar.setVisibility(View.GONE);
                    // The progress bar is hidden first, so with zero items only the empty layout
                    // is left showing.
                    if (items.isEmpty()) {
                        recyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * Any result for request code 201 reloads the list, whatever resultCode it carries.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 201) {
            loadItems();
        }
    }

    /**
     * The views must be found before setupRecycler and loadItems use them, and the handler must
     * exist before any tap can reach showAdThenOpen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status);
        Toolbar toolbar = findViewById(R.id.toolbar);
        mainModel title = toolbar.findViewById(R.id.toolbar_title);
        title.setText(getResources().getString(R.string.wp_title));
        setSupportActionBar(toolbar);
        // The action bar's own title is hidden so that only the custom toolbar title view shows
        // text.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        handler = new Handler();
        MApp.getInstance().initDownloadAd();
        prefsHelper = new AppPreferences(this);
        showMode = prefsHelper.getShowAd();
        progressBar = (ProgressBar) findViewById(R.id.progress);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        containLayout = (FrameLayout) findViewById(R.id.containLayout);
        emptyLayout = (LinearLayout) findViewById(R.id.emptyLayout);
        setupRecycler();
        loadItems();
        // fbBtn opens SWApp; btn hands off to MediaHelper.
        findViewById(R.id.fbBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(STApp.this, SWApp.class));
            }
        });

        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaHelper.openWhatsApp(STApp.this);
            }
        });
    }

    /**
     * Dismissing the dialog keeps its window from outliving the activity. Clearing the handler
     * drops a pending dialogRunnable, so the player does not open after the screen is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The home arrow finishes this screen, and the item is still passed on to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }

}
