/*
 * Robolectric tests of HApp, driven through the Steps helpers start, home, tip, tap, click, allow,
 * idle and next. Each test checks the screen's reaction through a toast, the switch state, shown
 * text or the next started activity intent.
 */
package app.home;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;

import com.exception.parsing.data.app.CApp;
import com.exception.parsing.data.app.DApp;
import com.exception.parsing.data.app.HApp;
import com.exception.parsing.data.app.SApp;
import com.exception.parsing.data.app.SSApp;
import com.exception.parsing.data.app.STApp;
import com.tiktok.video.videodownloader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static app.Views.showsText;
import static app.home.Steps.*;
import static org.junit.Assert.*;

/** The home screen: first-run tips, the auto-download switch, the tab buttons. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void firstRunTipsWalkTheControlsOneTapEachThenTheScreenIsUsable() throws Exception {
        HApp home = start();
        // The seven tips must come up in this order, one for each tap, each showing its own text
        // inside the current tip view.
        int[] tips = {R.string.auto_download, R.string.open_tiktok, R.string.cst, R.string.sdd, R.string.my,
                R.string.wp_title, R.string.setting_name};
        for (int text : tips) {
            ViewGroup tip = tip(home);
            assertNotNull(home.getString(text), tip);
            assertTrue(home.getString(text), showsText(tip, home.getString(text)));
            tap(tip);
            // A second of looper time between taps lets the next tip come up before tip is read
            // again.
            idle(1000);
        }
        // After the last tap no tip is left, and the closing toast confirms the end of the tips.
        assertNull(tip(home));
        assertEquals("Enjoy :)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void autoDownloadSwitchOnAndroid10PlusTellsSoTurnsBackOffAndOpensThePasteScreen() throws Exception {
        // SDK_INT is not overridden here, unlike in AutoDownloadServiceTest, so the switch takes
        // the path the test name gives for Android 10 and up.
        HApp home = home();
        SwitchCompat autoDownload = home.findViewById(R.id.switchcom);
        autoDownload.performClick();
        // The switch's permission request is answered with code 100, while the tab buttons use 200
        // in the tests below.
        allow(home, 100);
        assertEquals(home.getString(R.string.android10), ShadowToast.getTextOfLatestToast());
        assertFalse(autoDownload.isChecked());
        // The paste screen opens only after a delay, so 1.1 seconds of looper time pass before
        // CApp is expected.
        idle(1100);
        assertEquals(CApp.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void storageRefusedOpensNothingAndSaysSo() throws Exception {
        HApp home = home();
        click(home, R.id.ivdownload);
        // A tap on download first starts the system permission request, not DApp.
        assertEquals("the system permission dialog", "android.content.pm.action.REQUEST_PERMISSIONS", next().getAction());
        // The refusal goes straight into onRequestPermissionsResult with request code 200 and a
        // denied result.
        home.onRequestPermissionsResult(200, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        idle(100);
        // Null here means nothing else was started after the refusal.
        assertNull(next());
        assertTrue(showsText(home.getWindow().getDecorView(), "Storage Permission is not Granted"));
    }

    @Test
    public void tabButtonsOpenTheirScreensOnceStorageIsAllowed() throws Exception {
        HApp home = home();
        click(home, R.id.ivdownload);
        // Once code 200 is allowed, DApp is the next screen started.
        allow(home, 200);
        assertEquals(DApp.class.getName(), next().getComponent().getClassName());
        // The other buttons start their screens at once, with no further permission step.
        click(home, R.id.ivsound);
        assertEquals(SSApp.class.getName(), next().getComponent().getClassName());
        click(home, R.id.wpStatus);
        assertEquals(STApp.class.getName(), next().getComponent().getClassName());
        click(home, R.id.ivsetting);
        Intent settings = next();
        assertEquals(SApp.class.getName(), settings.getComponent().getClassName());
    }
}
