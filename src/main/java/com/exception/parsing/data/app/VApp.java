/*
 * A full-screen pager over a list of VideoLink entries taken from saved state or the intent, with
 * share, repost and delete actions on the file shown. currentPosition and currentFile track the
 * visible page: the pager listener refreshes them and the buttons read them. isCheckMode sets how
 * delete works. In check mode it deletes the file, returns the pager index under "pos" with
 * RESULT_OK and closes. Otherwise VideoPagerAdapter.removeAt drops the page and wasDeleted is set,
 * and the screen stays open until the list is empty.
 */
package com.exception.parsing.data.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ui.savedvideos.VideoFragment;
import app.media.util.MediaHelper;
import app.cardShape.CardContentView;
import base.cardShape.ShapeTour;
import app.cardShape.LinearGrowAnimator;
import app.cardShape.LinearShrinkAnimator;
import app.cardShape.ShapeItem;
import c.t.a.m.model.VideoLink;
import app.prefs.AppPreferences;

import com.facebook.ads.AdSettings;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.tiktok.video.videodownloader.R;

import j.n.k.x.item.mainModel;

import java.io.File;
import java.util.ArrayList;

public class VApp extends BaseLocaleActivity {
    /**
     * Shared with VideoPagerAdapter, whose getCount reads its size, so each removal must be
     * followed by notifyDataSetChanged.
     */
    private ArrayList<VideoLink> videos;
    private ViewPager viewPager;
    private int currentPosition;
    /**
     * Built from the url at currentPosition; it keeps its old value until updateCurrentFile
     * succeeds again.
     */
    private File currentFile;
    /**
     * Read from the "isCheck" extra or from saved state, defaulting to false.
     */
    boolean isCheckMode;
    VideoPagerAdapter pagerAdapter;
    LinearLayout repostLayout;
    AppPreferences prefsHelper;

    /**
     * The start page is set before the listener is added, so the listener is not told of it;
     * onCreate calls updateCurrentFile for that page itself.
     */
    private void setupPager() {
        pagerAdapter = new VideoPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPosition);
        // onPageSelected and onPageScrolled both store the page and refresh currentFile.
        // onPageScrollStateChanged ignores its value.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                VApp.this.currentPosition = position;
                updateCurrentFile();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            // During a drag, position is the left page of the two on screen. Example: dragging
            // from page 3 toward page 4 reports 3 until page 4 settles, and dragging back toward
            // page 2 reports 2.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                VApp.this.currentPosition = position;
                updateCurrentFile();
            }
        });
    }

    /**
     * If currentPosition is out of range, get throws, the exception is printed, and currentFile
     * keeps the previous file.
     */
    private void updateCurrentFile() {
        try {
            this.currentFile = new File(this.videos.get(this.currentPosition).getUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag is checked again inside the posted runnable because that runs later. It is set
     * before the card is built, so the tooltip is tried only once even if building fails.
     * repostLayout.post waits for layout so the tour attaches to a measured view.
     */
    public void showRepostTooltip() {
        if (!this.prefsHelper.getFlag("share_tooltip")) {
            try {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!VApp.this.prefsHelper.getFlag("share_tooltip")) {
                            VApp.this.prefsHelper.setFlag("share_tooltip");
                            CardContentView.ContentBuilder builder = new CardContentView.ContentBuilder(VApp.this);
                            builder.setMessage(VApp.this.getString(R.string.repost_snack));
                            builder.setMessageStyle(R.style.title);
                            builder.setMargins(R.dimen.activity_vertical_margin, R.dimen.activity_horizontal_margin, R.dimen.activity_vertical_margin, R.dimen.activity_horizontal_margin);
                            final CardContentView content = builder.build();
                            VApp.this.repostLayout.post(new Runnable() {
                                public void run() {
                                    ShapeTour shapeTour = new ShapeTour(VApp.this.repostLayout.getRootView());
                                    shapeTour.attachTo(VApp.this.repostLayout, new ShapeItem());
                                    shapeTour.setBackgroundColor(VApp.this.getResources().getColor(R.color.background));
                                    shapeTour.setAnimators(new LinearGrowAnimator(), new LinearShrinkAnimator());
                                    shapeTour.setContent(content);
                                    shapeTour.show();
                                }
                            });
                        }
                    }
                }, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Nothing is shown while the activity is finishing. The sheet window is made transparent so
     * only the inflated layout is drawn.
     */
    public void showDeleteSheet() {
        try {
            if (!VApp.this.isFinishing()) {
                @SuppressLint("InflateParams") final View sheetView = this.getLayoutInflater().inflate(R.layout.bottom_sheet_delete, null);
                final BottomSheetDialog sheet = new BottomSheetDialog(this);
                sheet.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                AppCompatTextView txtTitle = sheetView.findViewById(R.id.txttitle);
                txtTitle.setText(getResources().getString(R.string.delete_desc));
                View positive = sheetView.findViewById(R.id.ok);
                positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The sheet is closed first so it is gone before the screen finishes or
                        // the pages are rebuilt.
                        sheet.cancel();
                        try {
                            // The toast and the result are given even when the file no longer
                            // exists, so the caller still drops the entry at the returned index.
                            if (isCheckMode) {
                                if (currentFile.exists()) {
                                    currentFile.delete();
                                    MediaHelper.deleteMediaEntry(VApp.this, currentFile, getResources().getString(R.string.state));
                                }
                                Toast.makeText(VApp.this, R.string.vid_msg, Toast.LENGTH_LONG).show();
                                Intent i = new Intent();
                                i.putExtra("pos", viewPager.getCurrentItem());
                                setResult(RESULT_OK, i);
                                finish();
                            } else {
                                // This is set before removeAt because removeAt reads it when the
                                // last entry goes.
                                wasDeleted = true;
                                pagerAdapter.removeAt(currentPosition);
                                Toast.makeText(VApp.this, R.string.vid_msg, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                View cancel = sheetView.findViewById(R.id.cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sheet.cancel();
                    }
                });
                sheet.setContentView(sheetView);
                sheet.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    boolean wasDeleted;

    /**
     * Only after a delete does leaving add "pos" with the current pager index; otherwise any
     * result set in onCreate stands.
     */
    @Override
    public void onBackPressed() {
        if (wasDeleted) {
            Intent i = new Intent();
            i.putExtra("pos", viewPager.getCurrentItem());
            setResult(RESULT_OK, i);
        }
        super.onBackPressed();
    }

    /**
     * Saved state takes priority over the intent. A missing or empty list finishes the screen and
     * returns before any view is wired.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        mainModel title = toolbar
                .findViewById(R.id.toolbar_title);
        title.setText(getResources().getString(R.string.Videos));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(10);
        }
        try {
            if (savedInstanceState != null) {
                this.videos = savedInstanceState
                        .getParcelableArrayList("extra_list");
                this.currentPosition = savedInstanceState.getInt("extra_position", 0);
                isCheckMode = savedInstanceState.getBoolean("isCheck", false);
            } else {
                this.videos = getIntent().getParcelableArrayListExtra("extra_list");
                this.currentPosition = this.getIntent().getIntExtra("extra_position", 0);
                isCheckMode = getIntent().getBooleanExtra("isCheck", false);
            }
            if (this.videos == null || this.videos.isEmpty()) {
                finish();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            prefsHelper = new AppPreferences(getApplicationContext());
            prefsHelper.getShowAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdSettings.addTestDevice(getResources().getString(R.string.ad_test));
        viewPager = (ViewPager) findViewById(R.id.pagerVideoSwipe);
        LinearLayout share = (LinearLayout) findViewById(R.id.imgShareFullScreen);
        repostLayout = (LinearLayout) findViewById(R.id.ivRepost);
        // This runs before the pager is set up, so share and delete have a file for the starting
        // page.
        updateCurrentFile();
        // A url ending in the gulf string is shared as "image/gif"; any other url uses the state
        // string as its type.
        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                String url = videos.get(viewPager.getCurrentItem()).getUrl();
                if (url.endsWith(getResources().getString(R.string.gulf))) {
                    MediaHelper.shareFile(VApp.this, currentFile, "image/gif");

                } else {
                    MediaHelper.shareFile(VApp.this, currentFile, getResources().getString(R.string.state));
                }
            }
        });
        setupPager();
        if (isCheckMode)
            repostLayout.setVisibility(View.GONE);
        else {
            showRepostTooltip();
        }
        repostLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String url = videos.get(viewPager.getCurrentItem()).getUrl();
                    if (url.endsWith(getResources().getString(R.string.gulf))) {
                        MediaHelper.shareToInstagram(currentFile, VApp.this, "image/gif");
                    } else {
                        MediaHelper.shareToInstagram(currentFile, VApp.this, getResources().getString(R.string.state));
                    }
                } catch (Exception e) {
                    Toast.makeText(VApp.this.getApplicationContext(), R.string.toast_msg1, Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.ivDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VApp.this.showDeleteSheet();
            }
        });
        // In non-check mode RESULT_OK with no extras is set at the start, so leaving by any route
        // reports RESULT_OK; onBackPressed and removeAt replace it with one carrying "pos" after a
        // delete.
        if (!isCheckMode) {
            Intent i = new Intent();
            setResult(RESULT_OK, i);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes through onBackPressed so that the same result logic runs.
        if (item.getItemId() == android.R.id.home) onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * These keys match the ones onCreate reads when it is given a saved state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            outState.putSerializable("extra_list", this.videos);
            outState.putSerializable("extra_position", this.currentPosition);
            outState.putBoolean("isCheck", isCheckMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Builds a new VideoFragment for each page from the entry's url. The second argument is true
     * only when the url ends in the gulf string.
     */
    private class VideoPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
        VideoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public Fragment getItem(int position) {
            VideoFragment fragment = new VideoFragment();
            if (videos.get(position).getUrl().endsWith(getResources().getString(R.string.gulf))) {
                fragment.setVideo(videos.get(position).getUrl(), true);
            } else {
                fragment.setVideo(videos.get(position).getUrl(), false);
            }
            return fragment;
        }

        // POSITION_NONE makes the pager rebuild its pages after an item is removed
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        public int getCount() {
            return videos.size();
        }

        /**
         * Removes the entry at the given position, then deletes currentFile, which still points at
         * the page shown before the removal, and its media entry. The pages are then rebuilt. Once
         * the last entry is gone, it reports "pos" with RESULT_OK and closes with a slide
         * animation.
         */
        void removeAt(int position) {
            videos.remove(position);
            if (currentFile.exists()) {
                currentFile.delete();
                MediaHelper.deleteMediaEntry(VApp.this, currentFile, getResources().getString(R.string.state));
            }
            pagerAdapter.notifyDataSetChanged();
            if (videos.isEmpty()) {
                // Always true when reached from the delete sheet, which sets it before calling
                // here.
                if (wasDeleted) {
                    Intent i = new Intent();
                    i.putExtra("pos", viewPager.getCurrentItem());
                    setResult(RESULT_OK, i);
                }
                finish();
                try {
                    // This is called right after finish so the exit uses these slide animations.
                    overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

}
