/*
 * One Robolectric test of the More Apps tab. It starts the launcher activity named in the
 * manifest, follows the intent the splash starts to build the home screen, and waits until
 * AppPreferences holds the fetched app JSON. It then opens the downloads screen and checks that
 * the third tab is selected and lists the fetched names. It taps rows to see which intent goes
 * out, depending on the handlers that handles registers.
 */
package app.saved;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.prefs.AppPreferences;

import com.exception.parsing.data.app.DApp;
import com.google.android.material.tabs.TabLayout;
import com.tiktok.video.videodownloader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Arrays;

import standin.StandInServer;

import static app.Views.texts;
import static app.saved.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Downloads screen, More tab (AppListFragment): the list HApp fetched from the app-list server. */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

    @Test
    public void theFetchedAppsAreListedAndATapOpensTheAppOrItsWebPage() throws Exception {
        grantStorage();
        // The server returns three names. The one starting with "~" must not be listed, as checked
        // below.
        StandInServer.start(app()).apps("Status Saver", "~Old Tool", "Photo Editor");
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // The launcher class is loaded by name from the package manager's launch intent, so the
        // test starts whatever the manifest declares.
        Robolectric.buildActivity(Activity.class.getClassLoader().loadClass(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        Intent[] home = {null};
        // The assignment inside the condition keeps the intent that ended the wait, so it can be
        // used to build the home screen.
        waitFor(() -> (home[0] = nextStarted()) != null);   // the splash hands over to the home screen
        Robolectric.buildActivity(com.exception.parsing.data.app.HApp.class, home[0]).setup();
        // The downloads screen reads the list from AppPreferences, so the home screen's fetch must
        // have stored it first.
        waitFor(() -> new AppPreferences(app()).getAppJson() != null);

        DApp screen = Robolectric.buildActivity(DApp.class).setup().visible().get();
        idle();
        TabLayout tabs = screen.findViewById(R.id.pages_tabs);
        ViewPager pages = screen.findViewById(R.id.pagerHome);
        assertEquals("More Apps", tabs.getTabAt(2).getText().toString());
        // The screen opens on the More tab, index 2.
        assertEquals(2, pages.getCurrentItem());
        assertEquals(2, tabs.getSelectedTabPosition());
        RecyclerView list = screen.findViewById(R.id.main_list);
        assertEquals(Arrays.asList("Status Saver", "Photo Editor"), texts(list, R.id.appname));

        // No store app on the phone: the web page opens in the browser.
        shadowOf(app()).checkActivities(true);
        handles("com.android.browser", "https");
        list.getChildAt(0).performClick();
        // With only an https handler, tapping the row opens the store's web page.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.status_saver", nextStarted().getDataString());
        handles("com.android.vending", "market");
        // Once a market handler exists, the row's button opens the market URI instead.
        list.getChildAt(1).findViewById(R.id.btn).performClick();
        assertEquals("market://details?id=com.example.photo_editor", nextStarted().getDataString());

        // Tapping the first tab must move the pager to page 0.
        tabs.getTabAt(0).view.performClick();
        assertEquals(0, pages.getCurrentItem());
    }

    /**
     * Registers an activity for pkg with a VIEW filter in the DEFAULT category for the given
     * scheme, so that VIEW intents with that scheme resolve to it.
     */
    private static void handles(String pkg, String scheme) throws Exception {
        ShadowPackageManager pm = shadowOf(app().getPackageManager());
        ComponentName c = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(c);
        IntentFilter f = new IntentFilter(Intent.ACTION_VIEW);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        f.addDataScheme(scheme);
        pm.addIntentFilterForActivity(c, f);
    }
}
