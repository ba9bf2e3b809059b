/*
 * Full-screen swiper over a list of VideoInfo items. The list comes from saved state or from the
 * intent under the keys list and pos, and the screen closes at once when it is missing or empty.
 * Each page is a VideoFragment built from the item's url. Every page change updates position and
 * currentFile, and the share button sends currentFile. The download button wraps the current
 * item's title and url in one FileEntry and passes it to Downloader, which reports completion or
 * failure in a Snackbar. onSaveInstanceState writes the list and position back under the same
 * keys.
 */
package com.exception.parsing.data.app;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ui.savedvideos.VideoFragment;
import app.media.util.FileEntry;
import app.media.util.MediaHelper;

import c.t.a.m.model.VideoInfo;

import com.google.android.material.snackbar.Snackbar;
import com.tiktok.video.videodownloader.R;

import app.ui.custom.Downloader;
import j.n.k.x.item.mainModel;

import java.io.File;
import java.util.ArrayList;

public class SFApp extends BaseLocaleActivity {

    /**
     * Index of the shown item, shared by loadCurrentFile, the download click and saved state; it
     * must stay within the bounds of items.
     */
    int position;
    private ViewPager viewPager;
    FilePagerAdapter pagerAdapter;
    ArrayList<VideoInfo> items = new ArrayList<>();
    private File currentFile;

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_status_f);

        Toolbar mToolbar = findViewById(R.id.toolbar);
        mainModel mTitle = mToolbar.findViewById(R.id.toolbar_title);
        mTitle.setText(getResources().getString(R.string.Videos));

        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);


        try {

            if (savedInstanceState != null) {

                // Saved state is checked before the intent, so recreating the screen, for example
                // after a rotation, reopens the last viewed item instead of the one first passed
                // in.
                items = savedInstanceState.getParcelableArrayList("list");
                position = savedInstanceState.getInt("pos", 0);

            } else {

                items = getIntent().getParcelableArrayListExtra("list");
                position = getIntent().getIntExtra("pos", 0);

            }

            // finish alone does not stop onCreate, so the return keeps the views and adapter from
            // being wired to a missing list.
            if (items == null || items.isEmpty()) {

                finish();

                return;

            }

        } catch (Exception e) {

            e.printStackTrace();

        }

        viewPager = findViewById(R.id.pagerVideoSwipe);
        LinearLayout imgShare = findViewById(R.id.imgShareFullScreen);

        // Sets currentFile for the opening item before any swipe, so sharing works without a page
        // change first.
        loadCurrentFile();

        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MediaHelper.shareFile(SFApp.this, currentFile, getResources().getString(R.string.state));

            }
        });

        setupAdapter();

        findViewById(R.id.ivDownload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The file is built from the item's title and paired with its url, then sent as a
                // single-entry list.
                FileEntry entry = new FileEntry(new File(items.get(position).getTitle()),
                        items.get(position).getUrl());
                ArrayList<FileEntry> entries = new ArrayList<>();

                entries.add(entry);

                shareFiles(entries);
            }
        });

    }

    private void setupAdapter() {

        pagerAdapter = new FilePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The starting page is applied before the listener is added, so it fires no callback;
        // position already holds that value.
        viewPager.setCurrentItem(position);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                SFApp.this.position = position;
                loadCurrentFile();
            }

            @Override
            public void onPageSelected(int position) {
                SFApp.this.position = position;
                loadCurrentFile();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void loadCurrentFile() {
        try {
            // The item's url is used as a file path; a failure such as an index outside the list
            // is logged and leaves the previous currentFile in place.
            currentFile = new File(items.get(position).getUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed(); //Call the same method that is called when back button is pressed
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        try {

            outState.putParcelableArrayList("list", items);
            outState.putInt("pos", position);

        } catch (Exception e) {

            e.printStackTrace();

        }

        super.onSaveInstanceState(outState);

    }

    private class FilePagerAdapter extends FragmentStatePagerAdapter {

        FilePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Fragment getItem(int position) {

            // A new fragment is made each time the adapter asks; the url is the video source and
            // false is passed as setVideo's second argument.
            VideoFragment fragment = new VideoFragment();


            fragment.setVideo(items.get(position).getUrl(), false);

            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every existing page as gone, so any data set
            // change rebuilds all page fragments.
            return PagerAdapter.POSITION_NONE;
        }
    }

    /**
     * Starts a download of the given entries and reports the outcome in a Snackbar anchored to the
     * pager.
     */
    public void shareFiles(ArrayList<FileEntry> entries) {


        Downloader.Callback fullDownloadCallBack = new Downloader.Callback() {
            @Override
            public void onComplete() {

                Snackbar.make(viewPager, getResources().getString(R.string.wpgl), Snackbar.LENGTH_LONG).show();

            }

            @Override
            public void onFailed(boolean success) {

                Snackbar.make(viewPager, getResources().getString(R.string.isfail), Snackbar.LENGTH_LONG).show();

            }
        };

        new Downloader(SFApp.this, fullDownloadCallBack).startDownload(entries);
    }
}
