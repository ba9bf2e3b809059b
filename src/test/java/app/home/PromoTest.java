/*
 * Tests of the home screen's dialogs, most of them driven by the promo answer that StandInServer
 * gives for the names passed to start or home ("remove", "dialog", "update", "rate"). Some also
 * depend on Firebase Remote Config values that a test publishes before launch. The answer is
 * stored in DialogPreferences, so a second session is simulated with turn(HApp.class), which
 * recreates the screen so that it reads the stored answer. The After hook clears the published
 * values, so that one test's remote config cannot reach the next test.
 */
package app.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.exception.parsing.data.app.HApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.tiktok.video.videodownloader.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import app.prefs.DialogPreferences;

import static app.Views.showsText;
import static app.home.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's dialogs: from the promo server's answer, the exit dialog on back, the share menu item. */
@RunWith(RobolectricTestRunner.class)
public class PromoTest {

    @After
    public void unpublish() {
        // Publishing an empty map leaves no remote values set for the test that runs next.
        FirebaseRemoteConfig.publish(Collections.emptyMap());
    }

    @Test
    public void removeAppDialogStaysAndOpensTheNewApp() throws Exception {
        // start leaves the first-run tips in place, because only the remove dialog is looked at
        // here.
        HApp home = start("remove");
        // The promo answer arrives from the server off the main thread, so the dialog is polled
        // for instead of expected after a fixed idle.
        await("remove dialog", () -> dialogWith(R.id.rlOpen) != null);
        Dialog remove = dialogWith(R.id.rlOpen);
        // Back is pressed on the dialog itself; because it is still showing afterwards, it cannot
        // be cancelled that way.
        remove.onBackPressed();
        assertTrue("it cannot be sent away", remove.isShowing());
        click(remove, R.id.rlOpen);
        assertEquals("market://details?id=" + home.getPackageName(), next().getDataString());
    }

    @Test
    public void customDialogShowsTheServersTextAndItsButtonOpensTheLink() throws Exception {
        HApp home = start("dialog");
        await("custom dialog", () -> dialogWith(R.id.rlok) != null);
        Dialog custom = dialogWith(R.id.rlok);
        assertEquals("News", ((TextView) custom.findViewById(R.id.title)).getText().toString());
        assertEquals("Downloads are faster now.", ((TextView) custom.findViewById(R.id.desc)).getText().toString());
        click(custom, R.id.rlok);
        assertEquals("market://details?id=" + home.getPackageName(), next().getDataString());
        // The link button both starts the store page and dismisses the dialog.
        assertFalse(custom.isShowing());
    }

    @Test
    public void offlineTheStoredAnswerStillShowsTheCustomDialog() throws Exception {
        HApp home = home("dialog");
        await("custom dialog", () -> dialogWith(R.id.rlno) != null);
        // rlno dismisses the dialog; the assertion that follows confirms no showing dialog still
        // holds that button.
        click(dialogWith(R.id.rlno), R.id.rlno);
        assertNull(dialogWith(R.id.rlno));
        // With no active network, the recreated screen shows check_conn, yet the custom dialog
        // still comes back from the answer stored on the first run.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        home = turn(HApp.class);
        idle(100);
        assertTrue(showsText(home.getWindow().getDecorView(), home.getString(R.string.check_conn)));
        assertNotNull(dialogWith(R.id.rlno));
    }

    @Test
    public void newerVersionShowsTheUpdateDialogWithTheServersTitle() throws Exception {
        // A remote current_version of 51, above the 50 that StartTest finds stored as the checked
        // version, is what makes an update available.
        FirebaseRemoteConfig.publish(Collections.singletonMap("current_version", "51"));
        HApp home = home("update");
        await("promo answer stored", () -> new DialogPreferences(app()).getUpdate() != null);
        Dialog first = dialogWith(R.id.rlRate);
        // rlCancel dismisses the first update dialog, so the update can be put off and is not
        // forced.
        click(first, R.id.rlCancel);
        assertFalse("not forced: it can be put off", first.isShowing());

        turn(HApp.class);
        idle(100);
        Dialog update = dialogWith(R.id.rlRate);
        // After the recreate the dialog shows the title the server sent, which is only possible
        // once the stored answer has been read.
        assertTrue(showsText(update.getWindow().getDecorView(), "A new version is ready"));
        click(update, R.id.rlRate);
        assertEquals("market://details?id=" + home.getPackageName(), next().getDataString());
        assertFalse(update.isShowing());
    }

    @Test
    public void newerVersionButUpdatesSwitchedOffByTheServerShowsNoUpdateDialog() throws Exception {
        // The same newer version as above, but "update" is not among the promo dialogs, so the
        // server's answer switches the update dialog off.
        FirebaseRemoteConfig.publish(Collections.singletonMap("current_version", "51"));
        home();
        await("promo answer stored", () -> new DialogPreferences(app()).getUpdate() != null);
        Dialog beforeTheAnswer = dialogWith(R.id.rlRate);
        // Before the answer is stored, a dialog may already have come from the remote version
        // alone; it is cancelled if present, so that only the dialog after the recreate is judged.
        if (beforeTheAnswer != null) click(beforeTheAnswer, R.id.rlCancel);
        turn(HApp.class);
        idle(100);
        assertNull(dialogWith(R.id.rlRate));
    }

    @Test
    public void rateDialogOnTheSecondSessionFiveStarsOpenTheStoreAndItAsksNoMore() throws Exception {
        home("rate");
        // The stored rate flag is the string "false"; no rate dialog is expected on this first
        // session.
        await("promo answer stored", () -> "false".equals(new DialogPreferences(app()).getRateApp()));
        HApp home = turn(HApp.class);
        // On the second session the rate dialog appears only after a delay, hence the 1600 ms of
        // looper time before it is looked for.
        idle(1600);
        Dialog rate = dialogWith(R.id.ratingBar);
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(5);
        // Five stars and rlRate open the store page and close the dialog; the third session below
        // then shows no rate dialog at all.
        click(rate, R.id.rlRate);
        assertEquals("market://details?id=" + home.getPackageName(), next().getDataString());
        assertFalse(rate.isShowing());
        turn(HApp.class);
        idle(1600);
        assertNull(dialogWith(R.id.ratingBar));
    }

    @Test
    public void settingsRateAsksForStarsWhenTheServerSaysSoAndFewStarsOnlyThank() throws Exception {
        HApp home = home("rate");
        await("promo answer stored", () -> "false".equals(new DialogPreferences(app()).getRateApp()));
        click(home, R.id.ivsetting);
        // The plain Activity type is enough here, because the settings screen is only clicked.
        android.app.Activity settings = open(next());
        click(settings, R.id.card4);
        Dialog rate = dialogWith(R.id.ratingBar);
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(2);
        // Two stars lead only to the rate_msg toast, and no activity is started, unlike the five
        // stars above.
        click(rate, R.id.rlRate);
        assertEquals(home.getString(R.string.rate_msg), ShadowToast.getTextOfLatestToast());
        assertNull(next());
    }

    @Test
    public void backAsksBeforeLeavingCancelStaysOkLeaves() throws Exception {
        HApp home = home();
        // Back does not finish the home screen; it first shows the exit dialog with exit_desc.
        back(home);
        Dialog exit = dialogWith(R.id.ok);
        assertTrue(showsText(exit.getWindow().getDecorView(), home.getString(R.string.exit_desc)));
        click(exit, R.id.cancel);
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());
        back(home);
        click(dialogWith(R.id.ok), R.id.ok);
        assertTrue(home.isFinishing());
    }

    @Test
    public void shareMenuItemSharesTheStoreLink() throws Exception {
        HApp home = home();
        View share = home.findViewById(R.id.action_share);
        share.performClick();
        // The menu item starts a chooser, and the ACTION_SEND intent it offers travels in
        // EXTRA_INTENT.
        Intent sent = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith(home.getString(R.string.share_msg)));
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + home.getPackageName()));
    }
}
