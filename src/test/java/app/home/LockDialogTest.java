/*
 * Robolectric tests that drive the lock dialog, which a platform button opens on the home screen
 * (HApp) and on the paste screen (CApp). An open entry starts a store page, and a guarded entry
 * starts its screen once a permission is granted. A locked entry shows a note whose OK sends a
 * share for result, and the returned result decides whether an AppPreferences counter goes from 0
 * to 1. Both tests start through Steps.home(), so every run begins at the splash with the
 * first-run tips tapped away.
 */
package app.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.exception.parsing.data.app.CApp;
import com.exception.parsing.data.app.HApp;
import com.exception.parsing.data.app.STApp;
import com.tiktok.video.videodownloader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.prefs.AppPreferences;

import static app.Views.showsText;
import static app.home.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The lock dialog from the home screen and from the paste screen: open a platform, or unlock it by sharing. */
@RunWith(RobolectricTestRunner.class)
public class LockDialogTest {

    @Test
    public void fromHomeMainSiteWhatsAppStatusAndInstagramUnlockedByAWhatsAppShare() throws Exception {
        HApp home = home();
        click(home, R.id.opentiktok);
        // Entry lc1 has no lock: the store page starts at once, with no note dialog in between.
        clickIn(R.id.lc1);
        assertEquals("market://details?id=com.zhiliaoapp.musically", next().getDataString());

        click(home, R.id.opentiktok);
        clickIn(R.id.lc4);
        // Entry lc4 first asks for a permission; allow checks the request code is 204 and grants
        // it, and only after that does STApp start.
        allow(home, 204);
        assertEquals(STApp.class.getName(), next().getComponent().getClassName());

        click(home, R.id.opentiktok);
        clickIn(R.id.lc5);
        Dialog note = dialogWith(R.id.lcok);
        assertTrue(showsText(note.getWindow().getDecorView(), home.getString(R.string.share_fea)));
        click(note, R.id.lcok);
        // The share is started for a result, so the unlock can only come through the result the
        // test hands back below; this call also takes the intent off the for-result queue.
        Intent share = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals("com.whatsapp", share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(home.getString(R.string.share_msg)));

        // The same share intent is answered twice, cancelled and then OK, so the counter staying 0
        // and then turning 1 shows the result code alone decides the unlock.
        shadowOf(home).receiveResult(share, Activity.RESULT_CANCELED, null);
        idle(100);
        assertEquals("a share left unsent unlocks nothing", 0, new AppPreferences(home).getIItem());
        shadowOf(home).receiveResult(share, Activity.RESULT_OK, null);
        idle(100);
        assertEquals(1, new AppPreferences(home).getIItem());
        assertTrue(showsText(home.getWindow().getDecorView(), "You've Unlocked the Instagram App."));

        // Once the counter is 1, the same entry skips the note and opens the store page.
        click(home, R.id.opentiktok);
        clickIn(R.id.lc5);
        assertEquals("market://details?id=com.instagram.android", next().getDataString());
    }

    @Test
    public void fromPasteScreenTwitterUnlockedByTheShareChooser() throws Exception {
        HApp home = home();
        click(home, R.id.item_cd3);
        // Here the permission request code is 300, and the paste screen's intent is started only
        // after a further 1100 ms of looper time.
        allow(home, 300);
        idle(1100);
        CApp paste = open(next());
        click(paste, R.id.Btntiktok);
        clickIn(R.id.lc7);
        Dialog note = dialogWith(R.id.lcok);
        assertTrue(showsText(note.getWindow().getDecorView(), paste.getString(R.string.shMsg)));
        click(note, R.id.lcok);
        // The paste screen shares through a chooser rather than a named package, unlike the home
        // screen's direct share.
        Intent chooser = shadowOf(paste).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        // Which app the user picked in the chooser is unknown; the share counts once it was offered.
        shadowOf(paste).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        idle(100);
        // The counter is 1 although the result was RESULT_CANCELED, the opposite of the direct
        // share checked in the other test.
        assertEquals(1, new AppPreferences(paste).getTItem());
        click(paste, R.id.Btntiktok);
        clickIn(R.id.lc7);
        assertEquals("market://details?id=com.twitter.android", next().getDataString());
    }
}
