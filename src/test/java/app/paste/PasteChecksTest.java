/*
 * Robolectric tests of the paste screen's failure paths. They cover the checks that stop a
 * download before any request: an empty field, the hint text, a host with no route, and a locked
 * route. They also cover lost connectivity, server routes made to fail, the no-watermark fallback
 * chain, and cancel. Each test builds a fresh screen with pasteScreen, enters a link with
 * pasteAndDownload, and asserts on the toast, on whether the progress dialog is still up, and on
 * the files left in the video folder. The server handle is kept in a field so tests can break
 * routes with down() and read the request log.
 */
package app.paste;

import com.exception.parsing.data.app.CApp;
import com.tiktok.video.videodownloader.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;

import app.api.PageFetcher;
import app.config.RequestHelper;
import standin.StandInServer;

import static app.Views.settle;
import static app.Views.showsText;
import static app.paste.Paste.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The paste screen's own checks, and the error paths its routes rest on. */
@RunWith(RobolectricTestRunner.class)
public class PasteChecksTest {
    StandInServer server;

    @Before
    public void start() {
        // Runs before every test. The returned server answers the app's requests and records them,
        // and the request-log assertions below read that record.
        server = server();
    }

    @After
    public void stop() {
        // Runs after every test, including one that fails.
        release();
    }

    @Test
    public void emptyFieldOrHintAsksForALink() throws Exception {
        CApp screen = pasteScreen();
        // Nothing has been pasted yet. An empty field and a field holding only the hint text must
        // both get the msg toast, and no progress dialog may appear.
        tap(screen, R.id.BtnDownload);
        assertEquals(text(R.string.msg), toast());
        pasteAndDownload(screen, text(R.string.hint));
        assertEquals(text(R.string.msg), toast());
        assertFalse(progressShowing());
    }

    @Test
    public void linkOfNoPlatformIsRejected() throws Exception {
        CApp screen = pasteScreen();
        // A host that matches no platform route is refused with the correct toast before the
        // dialog opens.
        pasteAndDownload(screen, "https://example.org/watch/1");
        assertEquals(text(R.string.correct), toast());
        assertFalse(progressShowing());
    }

    @Test
    public void lockedPlatformOnlyAsksToUnlock() throws Exception {
        CApp screen = pasteScreen();
        // No unlock call comes first, so this link stops at the lock check. The request log then
        // proves that no request naming that path ever went out.
        pasteAndDownload(screen, StandInServer.BASE + text(R.string.kee) + "v/1");
        assertEquals("Click Support Apps & Unlock Likee Feature :)", toast());
        assertFalse(progressShowing());
        assertTrue(server.requests().stream().noneMatch(r -> r.contains(text(R.string.kee))));
    }

    @Test
    public void offlineEndsInTheConnectionMessage() throws Exception {
        CApp screen = pasteScreen();
        // Unlocked so that the twitter link further down gets past the lock check and reaches the
        // connectivity check.
        unlock(7);
        offline();
        // For the same offline cause, this route shows check_conn inside the window, while the
        // twitter route shows the connection toast instead.
        pasteAndDownload(screen, text(R.string.str1) + "@u/video/1");
        pick(R.id.with_wm);
        assertTrue(showsText(screen.getWindow().getDecorView(), text(R.string.check_conn)));
        pasteAndDownload(screen, "https://twitter.com/u/status/2");
        assertEquals(text(R.string.connection), toast());
        assertFalse(progressShowing());
        // files(false) reads the video folder; files(true) is used for sounds. Neither offline
        // attempt may leave a file.
        assertEquals(0, files(false).length);
    }

    @Test
    public void failingOrEmptyAnswersCloseTheDialog() throws Exception {
        CApp screen = pasteScreen();
        unlock(3);
        unlock(5);
        unlock(6);
        // Both the main-site page and the page for the second link are broken. Each download must
        // end in the rlf toast with the dialog closed.
        server.down("/tiktok.com/", "/" + text(R.string.kee));
        pasteAndDownload(screen, StandInServer.BASE + "tiktok.com/@u/video/9");
        pick(R.id.with_wm);
        // The download ends asynchronously, so the test polls until both the toast and the closed
        // dialog are seen.
        waitFor(() -> text(R.string.rlf).equals(toast()) && !progressShowing());
        // Cleared so the next wait cannot succeed on the toast left by the previous link.
        ShadowToast.reset();
        pasteAndDownload(screen, StandInServer.BASE + text(R.string.kee) + "v/9");
        waitFor(() -> text(R.string.rlf).equals(toast()) && !progressShowing());
        // Links whose paths carry "private" must end in the priv toast rather than rlf.
        for (String link : new String[]{text(R.string.ram) + "p/private9", text(R.string.bf) + "private/9"}) {
            ShadowToast.reset();
            pasteAndDownload(screen, StandInServer.BASE + link);
            waitFor(() -> text(R.string.priv).equals(toast()) && !progressShowing());
        }
        unlock(2);
        unlock(8);
        // The route endpoint is built from PageFetcher.buildBaseUrl plus
        // RequestHelper.buildEndpoint. Only the path of that URL is passed, because down() matches
        // request paths on the local server.
        server.down(URI.create(PageFetcher.buildBaseUrl(screen)).getPath() + RequestHelper.buildEndpoint(screen), "/" + text(R.string.pit));
        for (String link : new String[]{text(R.string.vgl) + "s/Ab9", text(R.string.pit) + "Zq9"}) {
            ShadowToast.reset();
            pasteAndDownload(screen, StandInServer.BASE + link);
            // showedToast looks at every toast shown since the reset, not only the latest, so a
            // later toast cannot hide the rlf one.
            waitFor(() -> ShadowToast.showedToast(text(R.string.rlf)) && !progressShowing());
        }
        assertEquals(0, files(false).length);
    }

    /** Twitter's helper host is fixed in the app and out of reach here: the request fails and the user is told. */
    @Test
    public void twitterHelperOutOfReach() throws Exception {
        CApp screen = pasteScreen();
        unlock(7);
        pasteAndDownload(screen, "https://twitter.com/u/status/3");
        // Both the rlf and the again toasts must have been shown, in any order, with the dialog
        // gone.
        waitFor(() -> !progressShowing() && ShadowToast.showedToast(text(R.string.rlf)) && ShadowToast.showedToast(text(R.string.again)));
        assertEquals(0, files(false).length);
    }

    @Test
    public void noWatermarkStepsFallThroughInTurn() throws Exception {
        CApp screen = pasteScreen();
        // steps[i] is the media segment that fallback step i requests. paths[i] is the route then
        // broken so that the next link falls through. For example, at i = 1 the link id is 71, the
        // request "GET /media/s/71" plus holo is expected, and then /nowm/s/ goes down.
        String[] steps = {"f", "s", "t", "u"};
        String[] paths = {"/nowm/f", "/nowm/s/", "/nowm/t/", "/nowm/u/"};
        for (int i = 0; i < steps.length; i++) {
            ShadowToast.reset();
            pasteAndDownload(screen, StandInServer.BASE + "tiktok.com/@u/video/" + (70 + i));
            pick(R.id.no_wm);
            waitFor(() -> text(R.string.complate).equals(toast()));
            assertTrue(server.requests().contains("GET /media/" + steps[i] + "/" + (70 + i) + text(R.string.holo)));
            server.down(paths[i]);
        }
        ShadowToast.reset();
        pasteAndDownload(screen, StandInServer.BASE + "tiktok.com/@u/video/79");
        pick(R.id.no_wm);
        waitFor(() -> text(R.string.rlf).equals(toast()) && !progressShowing());
        // With all four steps broken, link 79 fails with rlf, and only the four earlier downloads
        // remain.
        assertEquals(4, files(false).length);
    }

    /** Cancel while the link is resolved: nothing is kept; the next download runs as usual. */
    @Test
    public void cancelStopsThisDownloadOnly() throws Exception {
        CApp screen = pasteScreen();
        unlock(3);
        // copy puts the link on the clipboard, and BtnPaste fills the field from it.
        copy(StandInServer.BASE + text(R.string.kee) + "v/c1");
        tap(screen, R.id.BtnPaste);
        screen.findViewById(R.id.BtnDownload).performClick();
        // Cancel is pressed on the progress dialog that the download click just opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        // Waiting for the media request shows that the request still goes out after cancel. settle
        // then gives any late write time to land before the test checks that nothing was kept.
        waitFor(() -> server.requests().stream().anyMatch(r -> r.startsWith("GET /media/")) && !progressShowing());
        settle(2000);
        assertEquals(0, files(false).length);
        pasteAndDownload(screen, StandInServer.BASE + text(R.string.kee) + "v/c2");
        // The next download must complete normally, with its name, bytes and 100% all checked by
        // saved.
        PasteDownloadTest.saved("likee c2_\\d+-3", "c2");
    }
}
