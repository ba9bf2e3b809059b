/*
 * One Robolectric test per platform route. Each test pastes a link, sometimes inside surrounding
 * text, unlocks the route when needed, and picks the watermark mode for main-site links. It then
 * calls saved, which waits for the complate toast and checks the single file in the video folder.
 * saved is static so that PasteChecksTest can reuse it after a cancel.
 */
package app.paste;

import com.exception.parsing.data.app.CApp;
import com.tiktok.video.videodownloader.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Pattern;

import standin.StandInServer;

import static app.paste.Paste.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Download from a pasted link, one test per platform route, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PasteDownloadTest {
    StandInServer server;

    @Before
    public void start() {
        server = server();
    }

    @After
    public void stop() {
        release();
    }

    @Test
    public void mainSiteWithWatermark() throws Exception {
        CApp screen = pasteScreen();
        // The words before the link must be ignored, so the saved name carries only the id 123.
        pasteAndDownload(screen, "Look! " + StandInServer.BASE + "tiktok.com/@u/video/123");
        pick(R.id.with_wm);
        saved("clip 123_\\d+-1", "123");
    }

    @Test
    public void mainSiteWithoutWatermark() throws Exception {
        CApp screen = pasteScreen();
        pasteAndDownload(screen, StandInServer.BASE + "tiktok.com/@u/video/124");
        pick(R.id.no_wm);
        // Without a watermark, the name starts with digits and then "f". That is the first
        // fallback step, whose media request the next line checks.
        saved("\\d+f_\\d+-1", "124");
        assertTrue(server.requests().contains("GET /media/f/124" + text(R.string.holo)));
    }

    @Test
    public void vigo() throws Exception {
        CApp screen = pasteScreen();
        unlock(2);
        // Here the link sits in the middle of multi-line text. A null id skips the byte comparison
        // in saved.
        pasteAndDownload(screen, "Vigo video " + StandInServer.BASE + text(R.string.vgl) + "s/Ab12\nshared");
        saved("vigo Ab12_\\d+-2", null);
    }

    @Test
    public void likee() throws Exception {
        CApp screen = pasteScreen();
        unlock(3);
        pasteAndDownload(screen, StandInServer.BASE + text(R.string.kee) + "v/777");
        saved("likee 777_\\d+-3", "777");
    }

    @Test
    public void instagram() throws Exception {
        CApp screen = pasteScreen();
        unlock(5);
        pasteAndDownload(screen, StandInServer.BASE + text(R.string.ram) + "p/Cx9/");
        saved("ig Cx9_\\d+-5", "Cx9");
    }

    @Test
    public void facebook() throws Exception {
        CApp screen = pasteScreen();
        unlock(6);
        pasteAndDownload(screen, StandInServer.BASE + text(R.string.bf) + "watch/555");
        saved("fb 555_\\d+-6", "555");
    }

    @Test
    public void pinterest() throws Exception {
        CApp screen = pasteScreen();
        unlock(8);
        pasteAndDownload(screen, StandInServer.BASE + text(R.string.pit) + "Zq8");
        // This name is built from the pint and div strings. The trailing number may carry a minus
        // sign before the final -8.
        saved(text(R.string.pint) + text(R.string.div) + "-?\\d+-8", "Zq8");
    }

    /**
     * Waits for the end toast; then the list folder holds one file named by the code's scheme,
     * with the bytes served for the media id, and the progress dialog counted to 100%.
     */
    static void saved(String name, String id) throws Exception {
        waitFor(() -> text(R.string.complate).equals(toast()));
        File[] files = files(false);
        // Exactly one file: a second or leftover file fails here.
        assertEquals(1, files.length);
        // The file name is the assertion message, so a failed match shows it. The holo suffix is
        // quoted so its characters match literally.
        assertTrue(files[0].getName(), files[0].getName().matches(name + Pattern.quote(text(R.string.holo))));
        // The saved file must equal, byte for byte, what StandInServer.bytes gives for the id plus
        // the holo suffix.
        if (id != null) assertArrayEquals(StandInServer.bytes(id + text(R.string.holo)), Files.readAllBytes(files[0].toPath()));
        // The progress text must have reached 100%, not just the toast.
        assertEquals("100%", progressText());
    }
}
