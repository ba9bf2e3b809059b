/*
 * Two launch tests that start from the package's launcher intent. The first runs splash and home
 * on a first start and checks the configuration StandInServer's answers leave in AppPreferences
 * and AppPrefs. The second launches again after the package's signatures are replaced, and expects
 * both the splash and the home screen to finish. The After hook resets the process-wide
 * TransitionHelper flag that the refused launch leaves set.
 */
package app.home;

import android.app.Activity;
import android.content.pm.Signature;

import com.exception.parsing.data.app.HApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

import app.config.AppPrefs;
import app.media.util.TransitionHelper;
import app.prefs.AppPreferences;

import static app.home.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Start on a fresh install (splash → home, start-up config stored) and a later launch (signature check). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void endProcess() {
        // A refused launch leaves this process-wide flag set; a new process starts without it.
        TransitionHelper.setTransitionEnabled(false);
    }

    @Test
    public void freshInstallOpensHomeAndStoresStartupConfig() throws Exception {
        // The server is started without show(), so no promo dialogs are switched on.
        StandInServer.start(app());
        Activity splash = open(launchIntent());
        // 4100 ms of looper time lets the splash finish and start the home screen, whose intent
        // next() then opens.
        idle(4100);
        assertTrue(splash.isFinishing());
        HApp home = open(next());
        idle(1100);
        assertFalse(home.isFinishing());

        AppPreferences prefs = new AppPreferences(app());
        assertEquals(1, prefs.getLaunchMode());
        assertTrue("remote config applied", prefs.isAdUpdate());
        assertEquals("show", prefs.getShowAd());
        assertEquals(50, prefs.getChkVersion());
        // AppPrefs is filled from a later, separate answer, so it is awaited rather than read
        // straight after the idles.
        await("app-config answer stored", () -> AppPrefs.getUrl3() != null);
        assertEquals("show", AppPrefs.getDisplay());
        assertTrue(AppPrefs.getUrl3().startsWith(StandInServer.BASE));
    }

    @Test
    public void laterLaunchRefusesABuildNotSignedWithTheTrustedKey() throws Exception {
        // start() runs a first launch, so the launch below is a later one.
        start();
        // Our build carries its own signing certificate, as installed builds always do.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).signatures =
                new Signature[]{new Signature("3082010a0282010100c0ffee")};

        Activity splash = open(launchIntent());
        // The splash is already finishing after 600 ms, well before its usual 4100 ms; the further
        // 3600 ms still brings the home screen's intent.
        idle(600);
        assertTrue("the signature check closes the splash", splash.isFinishing());
        idle(3600);
        Activity home = open(next());
        assertTrue("and the home screen closes as it opens", home.isFinishing());
    }
}
