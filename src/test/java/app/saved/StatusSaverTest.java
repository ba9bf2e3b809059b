/*
 * Robolectric tests run the status-saver screens through their real views. Before each test,
 * storage is granted and two videos and one image are written into the WhatsApp statuses folder
 * under external storage, each with a set modification time. openStatus builds the list activity,
 * waits for its grid, clicks a row and starts the full-screen activity from the intent that click
 * launched. The tests then share, save or delete, and check files on disk, started intents, shown
 * text and toasts. Work the app hands to AsyncTask runs on Steps' counted background thread, so
 * every check that depends on it comes after waitFor or idle.
 */
package app.saved;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.exception.parsing.data.app.SFApp;
import com.exception.parsing.data.app.STApp;
import com.exception.parsing.data.app.SWApp;
import com.exception.parsing.data.app.VApp;
import com.tiktok.video.videodownloader.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static app.Views.showsText;
import static app.saved.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Status saver: WhatsApp statuses (STApp), one status full screen (SFApp), the saved ones (SWApp → VApp). */
@RunWith(RobolectricTestRunner.class)
public class StatusSaverTest {
    /**
     * Relative to external storage; the saved copy lands under Steps.ROOT instead.
     */
    static final String STATUSES = "WhatsApp/Media/.Statuses/";
    /**
     * Kept so a test can delete a listed video or compare a saved copy with its source.
     */
    File older, newer;

    @Before
    public void statuses() throws Exception {
        grantStorage();
        // Times are milliseconds since the epoch: 1_000_000_000_000 for older and
        // 1_100_000_000_000 for newer. The tests expect the grid newest first, so c3d4.mp4 is row
        // 0 and a1b2.mp4 is row 1.
        older = file(STATUSES + "a1b2.mp4", 1_000_000_000_000L);
        newer = file(STATUSES + "c3d4.mp4", 1_100_000_000_000L);
        // The image is the newest file, yet the tests expect only the two videos in the grid, and
        // the empty state once both videos are gone.
        file(STATUSES + "e5f6.jpg", 1_200_000_000_000L);
    }

    private SFApp openStatus(int index) throws Exception {
        // visible() attaches the window so the grid lays out rows that can be counted and clicked.
        STApp list = Robolectric.buildActivity(STApp.class).setup().visible().get();
        RecyclerView grid = list.findViewById(R.id.rv);
        // Rows arrive after the background listing finishes, so the count is polled; 2 is the two
        // videos.
        waitFor(() -> grid.getChildCount() == 2);
        grid.getChildAt(index).performClick();
        // Pops the intent the click started; checking its target first gives a clear failure
        // before SFApp is built from it.
        Intent intent = nextStarted();
        assertEquals(SFApp.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SFApp.class, intent).setup().visible().get();
    }

    @Test
    public void statusesAreListedAndOneIsSharedAndSaved() throws Exception {
        SFApp status = openStatus(1);
        status.findViewById(R.id.imgShareFullScreen).performClick();
        // The share button starts a chooser, and the intent wrapped inside it carries the type and
        // the stream URI, which must name a1b2.mp4 (row 1).
        Intent share = chosen(nextStarted());
        assertEquals("video/mp4", share.getType());
        assertTrue(share.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(".Statuses/a1b2.mp4"));

        status.findViewById(R.id.ivDownload).performClick();
        // Four getParentFile steps climb from a1b2.mp4 past .Statuses, Media and WhatsApp to the
        // external-storage root.
        File saved = new File(older.getParentFile().getParentFile().getParentFile().getParentFile(), ROOT + "/Statuses/a1b2.mp4");
        waitFor(saved::exists);
        // Each fixture holds its own path as bytes, so equal contents show the copy came whole
        // from a1b2.mp4.
        assertArrayEquals(Files.readAllBytes(older.toPath()), Files.readAllBytes(saved.toPath()));
        assertTrue(showsText(status.getWindow().getDecorView(), "Status saved"));
    }

    @Test
    public void aStatusGoneBeforeSavingIsReported() throws Exception {
        SFApp status = openStatus(0);
        // Row 0 is c3d4.mp4; deleting it after the screen opened leaves the save with no source.
        newer.delete();
        status.findViewById(R.id.ivDownload).performClick();
        // No file appears to wait for, so delays and tasks are left to run out before the message
        // is read.
        idle();
        assertTrue(showsText(status.getWindow().getDecorView(), "Could not save the status"));
    }

    @Test
    public void savedStatusDeletedFromThePlayerLeavesTheList() throws Exception {
        File one = file(ROOT + "/Statuses/a1b2.mp4", 1_000_000_000_000L);
        File two = file(ROOT + "/Statuses/c3d4.mp4", 1_000_000_000_000L);
        STApp list = Robolectric.buildActivity(STApp.class).setup().get();
        list.findViewById(R.id.fbBtn).performClick();
        SWApp saved = Robolectric.buildActivity(SWApp.class, nextStarted()).setup().visible().get();
        RecyclerView grid = saved.findViewById(R.id.rv);
        waitFor(() -> grid.getChildCount() == 2);
        grid.getChildAt(1).findViewById(R.id.layoutClickItem).performClick();
        Intent intent = shadowOf(saved).getNextStartedActivityForResult().intent;
        VApp player = Robolectric.buildActivity(VApp.class, intent).setup().visible().get();
        assertEquals(View.GONE, player.findViewById(R.id.ivRepost).getVisibility());
        // extra_list holds the grid's items; entry 1 is the tapped row, and its URL is the file's
        // path.
        File shown = new File(((c.t.a.m.model.VideoLink) intent.getParcelableArrayListExtra("extra_list").get(1)).getUrl());

        player.findViewById(R.id.ivDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertFalse(shown.exists());
        // Only the shown file goes: if it was one, two must remain, else one.
        assertTrue((shown.equals(one) ? two : one).exists());
        assertTrue(player.isFinishing());
        assertEquals("Video deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(player).getResultIntent().getIntExtra("pos", -1));

        // The result is not delivered by itself; feeding the player's code and intent back lets
        // the saved screen drop row 1, leaving one row.
        shadowOf(saved).receiveResult(intent, shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());
        idle();
        assertEquals(1, grid.getChildCount());
    }

    @Test
    public void noStatusesShowsTheEmptyStateAndWhatsAppOpens() throws Exception {
        // Only the image is left, which the list does not show, so it turns to its empty state.
        older.delete();
        newer.delete();
        STApp list = Robolectric.buildActivity(STApp.class).setup().visible().get();
        idle();
        assertEquals(View.VISIBLE, list.findViewById(R.id.emptyLayout).getVisibility());
        list.findViewById(R.id.btn).performClick();
        assertEquals("market://details?id=com.whatsapp", nextStarted().getDataString());
    }
}
