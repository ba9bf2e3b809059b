/*
 * Robolectric tests of the Videos tab and its player VApp. Each test writes two mp4 files under
 * ROOT/Videos, opens the downloads screen and waits for the grid. play taps a cell, takes the
 * intent the screen started for result, and builds VApp from it. It keeps that intent in
 * playerIntent so back can hand the player's result to the screen, as the system would. The tests
 * cover source labels, share, repost, delete, selection mode, the Calling broadcast, one-time tips
 * and dialogs, the wait on every fourth open, and restoring the player's state.
 */
package app.saved;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.DialogPreferences;
import c.t.a.m.model.VideoLink;

import com.exception.parsing.data.app.DApp;
import com.exception.parsing.data.app.VApp;
import com.tiktok.video.videodownloader.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import static app.Views.texts;
import static app.Views.showsText;
import static app.saved.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Downloads screen, Videos tab (SavedVideosFragment) and the player (VApp) it opens. */
@RunWith(RobolectricTestRunner.class)
public class SavedVideosTest {
    File insta, tiktok;
    DApp screen;
    RecyclerView grid;

    @Before
    public void saved() throws Exception {
        grantStorage();
        // The tests expect this file to be labelled tiktok and insta to be labelled insta. insta
        // gets the larger value and is listed first.
        tiktok = file(ROOT + "/Videos/dance_1700000000-1.mp4", 1_000_000_000_000L);
        insta = file(ROOT + "/Videos/reel_1700000001-5.mp4", 1_100_000_000_000L);
    }

    private void open() throws Exception {
        screen = Robolectric.buildActivity(DApp.class).setup().visible().get();
        grid = screen.findViewById(R.id.recyclerViewSaved);
        waitFor(() -> grid.getChildCount() == 2);
    }

    private void tap(int i) {
        grid.getChildAt(i).findViewById(R.id.layoutClickItem).performClick();
    }

    /**
     * Set by play and needed by back to deliver the result.
     */
    Intent playerIntent;

    /** Taps a video and brings up the player the grid asked for. */
    private ActivityController<VApp> play(int i) {
        tap(i);
        // The grid starts the player for result, so the intent is read from the for-result queue.
        playerIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(VApp.class, playerIntent).setup().visible();
    }

    private void back(VApp player) throws Exception {
        player.onBackPressed();
        // The player's result code and data are passed back by hand. After that the grid drops the
        // deleted video, as the last assertion of the first test shows.
        shadowOf(screen).receiveResult(playerIntent, shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());
        idle();
    }

    @Test
    public void gridShowsSourcesAndThePlayerSharesRepostsAndDeletes() throws Exception {
        open();
        // Newer first, each cell labelled with its source.
        assertEquals(Arrays.asList("insta", "tiktok"), texts(grid, R.id.text));
        VApp player = play(1).get();
        player.findViewById(R.id.imgShareFullScreen).performClick();
        Intent share = chosen(nextStarted());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/mp4", share.getType());
        assertTrue(share.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/Videos/" + tiktok.getName()));
        player.findViewById(R.id.ivRepost).performClick();
        // Repost goes out through a chooser whose inner intent targets the Instagram package.
        assertEquals("com.instagram.android", chosen(nextStarted()).getPackage());

        player.findViewById(R.id.ivDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertFalse(tiktok.exists());
        assertTrue(insta.exists());
        assertEquals("Video deleted", ShadowToast.getTextOfLatestToast());
        back(player);
        assertEquals(Arrays.asList("insta"), texts(grid, R.id.text));
    }

    @Test
    public void starMarkedFileIsListedUnderItsNewName() throws Exception {
        // A name with "*" is listed with "-" in its place. The file on disk carries the new name,
        // as the exists check proves.
        file(ROOT + "/Videos/clip_1700000002*1.mp4", 1_200_000_000_000L);
        screen = Robolectric.buildActivity(DApp.class).setup().visible().get();
        grid = screen.findViewById(R.id.recyclerViewSaved);
        waitFor(() -> grid.getChildCount() == 3);
        play(0);
        // extra_list holds VideoLink items, and the url of the first one is the file's path.
        File listed = new File(playerIntent.<VideoLink>getParcelableArrayListExtra("extra_list").get(0).getUrl());
        assertEquals("clip_1700000002-1.mp4", listed.getName());
        assertTrue(listed.exists());
    }

    @Test
    public void longPressSelectsAndTheActionModeSharesThenDeletes() throws Exception {
        open();
        // After the long press, the two taps leave both videos selected, which is why the share
        // below carries two streams.
        grid.getChildAt(0).findViewById(R.id.layoutClickItem).performLongClick();
        idle();
        tap(0);
        idle();
        tap(1);
        idle();
        screen.findViewById(R.id.action_share).performClick();
        Intent share = chosen(nextStarted());
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(2, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        idle();
        // A second round with only the second video ends in a single deletion.
        grid.getChildAt(1).findViewById(R.id.layoutClickItem).performLongClick();
        idle();
        tap(1);
        idle();
        screen.findViewById(R.id.action_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(tiktok.exists());
        assertTrue(insta.exists());
        // The toast counts deleted videos in its text.
        assertEquals("1 videos deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("insta"), texts(grid, R.id.text));
    }

    @Test
    public void aNewDownloadShowsUpOnTheCallingBroadcast() throws Exception {
        open();
        // The file is written straight under ROOT, not in Videos.
        file(ROOT + "/clip_1700000002-7.mp4", 1_200_000_000_000L);
        // After the Calling broadcast the grid shows the new file first, labelled twitter, and the
        // file now sits in Videos.
        app().sendBroadcast(new Intent("Calling").setPackage(app().getPackageName()));
        waitFor(() -> grid.getChildCount() == 3);
        assertEquals(Arrays.asList("twitter", "insta", "tiktok"), texts(grid, R.id.text));
        assertTrue(new File(insta.getParentFile(), "clip_1700000002-7.mp4").exists());
    }

    @Test
    public void repostTipAndRateDialogComeOnce() throws Exception {
        // With this setting, the first return from the player brings up the rate dialog.
        new DialogPreferences(app()).setRateApp("false");
        open();
        for (int round = 0; round < 2; round++) {
            VApp player = play(0).get();
            idle();
            // The repost tip appears only the first time the player is opened.
            assertEquals(round == 0, showsText(player.getWindow().getDecorView(), app().getString(R.string.repost_snack)));
            back(player);
            Dialog rate = ShadowDialog.getLatestDialog();
            if (round == 1) {
                assertFalse(rate.isShowing());
                break;
            }
            ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(5);
            rate.findViewById(R.id.rlRate).performClick();
            assertEquals("market://details?id=" + app().getPackageName(), nextStarted().getDataString());
        }
    }

    @Test
    public void tipOnTheSecondVisitOnly() throws Exception {
        String tip = app().getString(R.string.tap_edit);
        // Each visit is a full create-to-destroy cycle. The tip shows on visit 2 only, so the
        // count survives the destroyed activities.
        for (int visit = 1; visit <= 3; visit++) {
            ActivityController<DApp> c = Robolectric.buildActivity(DApp.class).setup().visible();
            RecyclerView g = c.get().findViewById(R.id.recyclerViewSaved);
            waitFor(() -> g.getChildCount() == 2);
            idle();
            assertEquals("visit " + visit, visit == 2, showsText(c.get().getWindow().getDecorView(), tip));
            c.pause().stop().destroy();
        }
    }

    @Test
    public void everyFourthOpenWaitsForTheAdThenOpensWithoutOne() throws Exception {
        open();
        // The first three taps start the player at once.
        for (int i = 0; i < 3; i++) {
            tap(0);
            assertNotNull(shadowOf(screen).getNextStartedActivityForResult());
        }
        // The fourth tap shows a dialog and starts nothing. After idle runs the pending work, the
        // dialog closes and VApp is started.
        tap(0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(VApp.class.getName(), shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void playerKeepsItsVideoWhenTheSystemRestoresIt() throws Exception {
        open();
        ActivityController<VApp> first = play(1);
        Bundle state = new Bundle();
        // The saved state goes through a Parcel, so the restored player gets copies rather than
        // the same objects.
        first.saveInstanceState(state);
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restored = Bundle.CREATOR.createFromParcel(parcel);
        // Without the app's class loader, parcelables such as VideoLink could not be read back
        // from the bundle.
        restored.setClassLoader(VApp.class.getClassLoader());
        VApp again = Robolectric.buildActivity(VApp.class, playerIntent).setup(restored).get();
        assertFalse(again.isFinishing());
        again.findViewById(R.id.imgShareFullScreen).performClick();
        // The restored player must still share the same file.
        assertTrue(chosen(nextStarted()).getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(tiktok.getName()));
    }
}
