/*
 * Robolectric tests of the sound screen. A main-site link is put on the clipboard with no paste
 * step, download is tapped, and the mp3 must land in the sound folder read by files(true). The
 * failure tests break the path taken from AppPreferences.getStrAppIcon or the main-site page, or
 * go offline, and each asserts the message shown and that the sound folder stays empty. The last
 * test fixes the order of the checks that run before any POST.
 */
package app.paste;

import com.exception.parsing.data.app.SSApp;
import com.tiktok.video.videodownloader.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;

import app.prefs.AppPreferences;
import standin.StandInServer;

import static app.Views.showsText;
import static app.paste.Paste.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The sound screen: copy a main-site link, tap download, the mp3 lands in the sound folder. */
@RunWith(RobolectricTestRunner.class)
public class SoundDownloadTest {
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
    public void mp3LandsInTheSoundFolderUnderItsTitle() throws Exception {
        SSApp screen = soundScreen();
        copy(StandInServer.BASE + "tiktok.com/@u/video/321");
        tap(screen, R.id.BtnDownload);
        waitFor(() -> text(R.string.complate).equals(toast()));
        File[] files = files(true);
        assertEquals(1, files.length);
        // The hjk suffix follows a single backslash, so only its first character is escaped. The
        // expected name is "sound", the id, an underscore, digits, then that suffix.
        assertTrue(files[0].getName(), files[0].getName().matches("sound 321_\\d+\\" + text(R.string.hjk)));
        // The bytes must equal those served for "321.mp3".
        assertArrayEquals(StandInServer.bytes("321.mp3"), Files.readAllBytes(files[0].toPath()));
        assertEquals("100%", progressText());
    }

    /** The sound service is down: VideoDownloader's fallback host (fixed in the app, out of reach here) fails too. */
    @Test
    public void fallbackWhenTheSoundServiceFails() throws Exception {
        SSApp screen = soundScreen();
        // Only the path of the stored URL is given to down(), since routes on the local server are
        // matched by path.
        server.down(URI.create(new AppPreferences(screen).getStrAppIcon()).getPath());
        copy(StandInServer.BASE + "tiktok.com/@u/video/322");
        tap(screen, R.id.BtnDownload);
        // Once that fails as well, the again toast is shown, the dialog closes, and no sound is
        // kept.
        waitFor(() -> text(R.string.again).equals(toast()) && !progressShowing());
        assertEquals(0, files(true).length);
    }

    @Test
    public void pageOutOfReachClosesTheDialog() throws Exception {
        SSApp screen = soundScreen();
        // Breaking the page itself gives check_conn inside the window after the dialog closes, not
        // a toast.
        server.down("/tiktok.com/");
        copy(StandInServer.BASE + "tiktok.com/@u/video/324");
        tap(screen, R.id.BtnDownload);
        waitFor(() -> !progressShowing());
        assertTrue(showsText(screen.getWindow().getDecorView(), text(R.string.check_conn)));
        assertEquals(0, files(true).length);
    }

    @Test
    public void checksBeforeAnyRequest() throws Exception {
        SSApp screen = soundScreen();
        tap(screen, R.id.BtnDownload);
        // An empty clipboard is refused first, with msg.
        assertEquals(text(R.string.msg), toast());
        copy(StandInServer.BASE + text(R.string.kee) + "v/1");
        tap(screen, R.id.BtnDownload);
        // A kee link is refused on this screen with correct, so only main-site links pass.
        assertEquals(text(R.string.correct), toast());
        offline();
        copy(StandInServer.BASE + "tiktok.com/@u/video/323");
        tap(screen, R.id.BtnDownload);
        // Offline, check_conn is shown and the progress dialog never opens.
        assertTrue(showsText(screen.getWindow().getDecorView(), text(R.string.check_conn)));
        assertFalse(progressShowing());
        // No POST was logged during any of the three attempts, so all three checks run before the
        // sound service is called.
        assertTrue(server.requests().stream().noneMatch(r -> r.startsWith("POST")));
    }
}
