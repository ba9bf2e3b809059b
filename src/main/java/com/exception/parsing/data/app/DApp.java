/*
 * Shows a toolbar and a tab strip over a swipeable pager whose pages are saved videos, saved audio
 * and, only when AppPreferences returns app JSON, a third list page. onCreate reads the stored
 * mode, builds the tabs, then calls setupViewPager, which sizes the adapter from the tab count, so
 * every tab must exist before that call. Pager swipes move the tab selection through
 * TabLayoutOnPageChangeListener, while tab taps move the pager through the listener that setupTabs
 * adds once the tab strip has run its posted work. Each resume raises a saved-screen counter until
 * it reaches 3.
 */
package com.exception.parsing.data.app;

import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.prefs.AppPreferences;
import app.ui.savedvideos.AppListFragment;
import app.ui.savedvideos.SavedAudioFragment;
import app.ui.savedvideos.SavedVideosFragment;

import com.google.android.material.tabs.TabLayout;
import com.tiktok.video.videodownloader.R;

import j.n.k.x.item.mainModel;

public class DApp extends BaseLocaleActivity {

    /**
     * Stored item value from preferences; it stays 0 when reading them throws, and setupViewPager
     * compares it with 0 to decide on the jump to page 3.
     */
    int mode;
    protected AppPreferences settings;

    private HomePagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_download);

        try {

            // Read before any tab is built, because setupViewPager relies on mode and on the app
            // JSON check.
            settings = new AppPreferences(getApplicationContext());
            mode = settings.getAppItemValue();

        } catch (Exception e) {
            e.printStackTrace();
        }

        Toolbar mToolbar = findViewById(R.id.toolbar);

        // The visible title is this view inside the toolbar; the action bar's own title is
        // switched off below so only one title shows.
        mainModel mTitle = mToolbar.findViewById(R.id.toolbar_title);
        mTitle.setText(getResources().getString(R.string.download_name));

        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);

        // Toolbar elevation can only be set from Lollipop on, so older devices keep the default
        // shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mToolbar.setElevation(0);
        }


        viewPager = findViewById(R.id.pagerHome);

        tabLayout = findViewById(R.id.pages_tabs);

        TabLayout.Tab one = tabLayout.newTab();
        one.setText(getResources().getString(R.string.Videos));
        tabLayout.addTab(one);

        TabLayout.Tab two = tabLayout.newTab();
        two.setText(getResources().getString(R.string.Sounds));
        tabLayout.addTab(two);

        // The third tab exists only when app JSON is present, and since the adapter's page count
        // is taken from the tab count, this check also decides whether the AppListFragment page
        // exists.
        if (settings.getAppJson() != null) {

            TabLayout.Tab three = tabLayout.newTab();
            three.setText(R.string.more);
            tabLayout.addTab(three);

        }

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        setupViewPager();
    }

    /**
     * Replaces every tab label with a mainModel view and colours it. Only the first tab gets the
     * titletext colour, the rest light_textcol. The listener below casts getCustomView to
     * mainModel, so it depends on this loop having set a custom view on each tab first.
     */
    private void setupTabs() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                try {
                    mainModel tabView = new mainModel(this);
                    tab.setCustomView(tabView);
                    tabView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.light_textcol));
                    tabView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    tabView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    tabView.setText(tab.getText());
                    tabView.setTextSize(15f);
                    // Only index 0 is highlighted because the pager starts on page 0 unless
                    // setupViewPager moved it.
                    if (i == 0) {
                        tabView.setTextSize(15f);
                        tabView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.titletext));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }

        // Reselecting a tab does nothing; unselecting dims it and selecting highlights it, keeping
        // one highlighted label at a time.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                mainModel tabView = (mainModel) tab.getCustomView();
                tabView.setTextSize(15f);
                tabView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.light_textcol));
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A tab tap drives the pager here; the opposite direction, a swipe driving the
                // tabs, comes from the page change listener added in setupViewPager.
                viewPager.setCurrentItem(tab.getPosition());
                mainModel tabView = (mainModel) tab.getCustomView();
                tabView.setTextSize(15f);
                tabView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.titletext));
            }
        });
    }

    private void setupViewPager() {
        try {

            // Page count equals tab count, so the adapter has 2 or 3 pages.
            pagerAdapter = new HomePagerAdapter(this, getSupportFragmentManager(), tabLayout.getTabCount());

            viewPager.setAdapter(pagerAdapter);

            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

            // When mode is 0 and the extra tab exists, the pager is asked for item 3 and 3 is
            // stored with setAppItem.
            if (mode == 0 && settings.getAppJson() != null) {

                viewPager.setCurrentItem(3);
                settings.setAppItem(3);

            }

            // With a limit of 3 and at most 3 pages, every page stays alive while the user swipes
            // between them.
            viewPager.setOffscreenPageLimit(3);

            // Posted to the tab strip's queue, so the custom tab views are built after onCreate
            // has returned.
            tabLayout.post(new Runnable() {

                @Override
                public void run() {
                    setupTabs();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {

        try {

            // Tag under which the pager adapter registers the fragment of a page
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + viewPager.getCurrentItem());

            if (fragment instanceof SavedVideosFragment) {

                super.onBackPressed();

            } else {

                super.onBackPressed();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar back arrow has the id android.R.id.home and is routed to the same back
        // handling as the hardware key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed(); //Call the same method that is called when back button is pressed
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {

            // The counter rises by one per resume while below 3, so starting from 0 it reads 1, 2,
            // 3 after three resumes and then stays at 3.
            if (settings.getSavedScreenCount() < 3) {
                if (settings != null)
                    settings.setSavedScreenCount(settings.getSavedScreenCount() + 1);}

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * FragmentPagerAdapter keeps each created page fragment in the fragment manager under the
     * android:switcher tag that onBackPressed looks up.
     */
    private class HomePagerAdapter extends FragmentPagerAdapter {

        int pageCount;

        DApp activity;

        HomePagerAdapter(DApp activity, FragmentManager fm, int pageCount) {
            super(fm);
            this.activity = activity;
            this.pageCount = pageCount;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Fragment getItem(int pos) {

            Fragment fragment;

            // Position 0 is videos and 1 is audio; every higher position gets the app list.
            if (pos == 0) {

                fragment =  SavedVideosFragment.newInstance();

            } else if (pos == 1) {

                fragment =  SavedAudioFragment.newInstance();

            } else {

                fragment =  AppListFragment.newInstance();

            }

            return fragment;
        }
    }

}
