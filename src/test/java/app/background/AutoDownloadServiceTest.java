/*
 * Robolectric tests of auto download from end to end. launch opens the home activity on an Android
 * 9 setup, startService turns the switch on and builds the service from the intent the app
 * started, and copy puts a link on the clipboard. Each test then waits for the reaction: a
 * DownloadManager request, a toast, or nothing at all. The shadow DownloadManager only records
 * requests, so systemDownloads fetches each one from the server into its destination before the
 * completion broadcast goes out. settle and waitFor move the main looper forward while background
 * work runs.
 */
package app.background;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.util.Pair;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.exception.parsing.data.app.DApp;
import com.tiktok.video.videodownloader.R;
import com.tiktok.video.videodownloader.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import app.cardShape.DownloadService;
import app.prefs.AppPreferences;
import standin.StandInServer;

import static app.Views.settle;
import static app.Views.texts;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Auto download, on a phone below Q (the only phones HApp:505 starts it on): HApp's switch starts the service,
 * which watches the clipboard; each platform's resolver hands the video to DownloadManager; its completion reloads
 * the Videos tab; the switch turned off stops the service.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoDownloadServiceTest {
    final Application app = RuntimeEnvironment.getApplication();
    final DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
    /**
     * Every copied link starts with this base, and the first test asserts that download URLs do
     * too, so traffic goes to the server started in launch.
     */
    final String base = StandInServer.BASE;
    StandInServer server;
    /**
     * Set by startService; a test that never calls it leaves this null.
     */
    ServiceController<DownloadService> service;
    SwitchCompat autoSwitch;

    /** A returning user (first-run tips seen) on Android 9 opens the app; public folders lie in external storage. */
    @Before
    public void launch() throws Exception {
        // SDK_INT is forced to Android 9 before any activity is built, so every version check the
        // app makes during the test sees 9.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        // Public directories are pointed at external storage so that the app's save folder and
        // Environment.getExternalStorageDirectory agree, which the parent-folder assertion depends
        // on.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        server = StandInServer.start(app);
        new AppPreferences(app).setOpenState(1);
        // Granted up front, so no storage permission request gets between a copied link and its
        // download.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The splash is built only to reach the home screen: after five seconds of looper time,
        // its next started intent names the home class, which is then built from that intent.
        Robolectric.buildActivity(SplashActivity.class).setup();
        settle(5000);
        Intent home = shadowOf(app).getNextStartedActivity();
        Activity h = Robolectric.buildActivity(Class.forName(home.getComponent().getClassName()).asSubclass(Activity.class), home).setup().visible().get();
        settle(3000);
        autoSwitch = h.findViewById(R.id.switchcom);
    }

    /** The user turns the switch on; the system runs the service HApp starts. */
    private void startService() throws Exception {
        autoSwitch.performClick();
        settle(1500);
        // Robolectric only records the service start the click causes, so the service is built
        // from that recorded intent and sent start id 1.
        service = Robolectric.buildService(DownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    }

    private void copy(String text) throws Exception {
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("link", text));
        // 100 ms of looper time give the clipboard reaction a chance to begin before the caller
        // checks anything.
        settle(100);
    }

    @Test
    public void copiedLinkOfEachPlatformIsDownloadedIntoTheSavedVideos() throws Exception {
        AppPreferences prefs = new AppPreferences(app);
        // All five flags are set to 1, so no link stops at the unlock toast that
        // runsInForegroundAndAsksToUnlockALockedPlatform gets for a link whose flag is unset.
        prefs.setVItem(1); prefs.setLItem(1); prefs.setIItem(1); prefs.setFItem(1); prefs.setPItem(1);
        startService();
        // link, platform id, the name the resolver read from the page ("\\d+f": the main site's no-watermark chain)
        Object[][] links = {
                {base + "tiktok.com/@dancer/video/123", 1, "\\d+f"},
                {base + "vigovideo.net/share/v77", 2, "vigo v77"},
                {base + "likee.video/@cook/video/55", 3, "likee 55"},
                {base + "instagram.com/p/abc", 5, "ig abc"},
                {base + "facebook.com/watch/fb9", 6, "fb fb9"},
                {base + "pin.it/q7", 8, "pinterest"}};
        File folder = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.path_name));
        List<DownloadManager.Request> requests = new ArrayList<>();
        // Links are copied one at a time and each waits for exactly one new request, so request i
        // belongs to link i.
        for (Object[] l : links) {
            copy((String) l[0]);
            waitFor(() -> shadowOf(downloads).getRequestCount() > requests.size());
            requests.add(shadowOf(downloads).getRequest(requests.size()));
            ShadowDownloadManager.ShadowRequest r = shadowOf(requests.get(requests.size() - 1));
            // The id is the last path segment, for example v77 from .../share/v77.
            String id = ((String) l[0]).replaceAll(".*/", "");
            assertTrue(r.getUri().toString(), r.getUri().toString().startsWith(base) && r.getUri().toString().contains(id));
            File dest = new File(r.getDestination().getPath());
            assertEquals(folder, dest.getParentFile());
            String name = dest.getName();
            // Names are <name>_<number>-<platform id>.mp4, where the number may be negative; for
            // the first link, 987f_-42-1.mp4 matches.
            assertTrue(name, name.matches("(" + l[2] + ")_-?\\d+-" + l[1] + "\\.mp4"));
            // For platform 8 the title keeps the number: name_7-8.mp4 gives name_7, while for
            // others name_7-5.mp4 gives name.
            String label = (int) l[1] == 8 ? name.substring(0, name.lastIndexOf('-')) : name.substring(0, name.lastIndexOf('_'));
            assertEquals(app.getString(R.string.done) + " @" + label, r.getTitle());
        }

        // DApp is built only now, while its folder has no file yet, so its grid starts empty and
        // can fill only through the completion broadcast.
        RecyclerView grid = Robolectric.buildActivity(DApp.class).setup().visible().get().findViewById(R.id.recyclerViewSaved);
        settle(1000);
        assertEquals(0, grid.getAdapter() == null ? 0 : grid.getAdapter().getItemCount());
        // Each request is fetched as DownloadManager would fetch it, because the shadow never
        // downloads anything.
        for (DownloadManager.Request request : requests) systemDownloads(request);
        // One ACTION_DOWNLOAD_COMPLETE without a download id is expected to make the grid reload
        // all six files.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        waitFor(() -> grid.getChildCount() == links.length);
        // Compared as sets, so the order of the grid does not matter, only that each platform's
        // label appears once.
        assertEquals(new TreeSet<>(Arrays.asList("tiktok", "vigo", "like", "insta", "fb", "pinterest")), new TreeSet<>(texts(grid, R.id.text)));
    }

    @Test
    public void runsInForegroundAndAsksToUnlockALockedPlatform() throws Exception {
        startService();
        // The foreground notification is checked right after startCommand, before any clipboard
        // event.
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        copy(base + "instagram.com/p/abc");
        // No unlock flag is set in this test, so the copied link stops at this toast.
        assertEquals("Go to App & Unlock Instagram Feature :)", ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void linkWithoutAVideoEndsInTheResolversMessageAndNoDownload() throws Exception {
        AppPreferences prefs = new AppPreferences(app);
        prefs.setIItem(1); prefs.setFItem(1);
        startService();
        // With /nowm/ down on the server, the main-site link is expected to end in R.string.rlf,
        // while the first two links are expected to end in R.string.priv.
        server.down("/nowm/");
        Object[][] cases = {
                {base + "instagram.com/p/private1", R.string.priv},
                {base + "facebook.com/watch/private2", R.string.priv},
                {base + "tiktok.com/@dancer/video/124", R.string.rlf}};
        for (Object[] c : cases) {
            // Reset before each copy, so waitFor sees only the toast caused by this link.
            ShadowToast.reset();
            copy((String) c[0]);
            waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals((String) c[0], app.getString((int) c[1]), ShadowToast.getTextOfLatestToast());
        }
        // With no active network, the next link must stop at R.string.connection before any
        // request is made.
        shadowOf((android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ShadowToast.reset();
        copy(base + "instagram.com/p/abc");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.connection), ShadowToast.getTextOfLatestToast());
        // No request across all four cases, so none of these paths reached DownloadManager.
        assertEquals(0, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void switchOffStopsTheService() throws Exception {
        startService();
        assertTrue(autoSwitch.isChecked());
        autoSwitch.performClick();
        // Turning the switch off makes the app start the service again; that intent goes to the
        // same instance with start id 2, and the stop is checked after it.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        settle(100);
        assertFalse(autoSwitch.isChecked());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertTrue(shadowOf(service.get()).isForegroundStopped());
        // Stopping also sends a stop_service broadcast and clears isServiceRunning in the
        // preferences.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "stop_service".equals(i.getAction())));
        assertFalse(new AppPreferences(app).isServiceRunning());
        copy(base + "instagram.com/p/abc");
        // No toast appeared earlier in this test, so a null here means the copied link got no
        // reaction at all, even though the platform is locked.
        assertNull(ShadowToast.getLatestToast());
    }

    /** What DownloadManager does with a request: fetch its URL with its headers into its destination. */
    private void systemDownloads(DownloadManager.Request request) throws Exception {
        ShadowDownloadManager.ShadowRequest r = shadowOf(request);
        HttpURLConnection c = (HttpURLConnection) new URL(r.getUri().toString()).openConnection();
        // The request's headers are sent too, so the server sees the same request DownloadManager
        // would send.
        for (Pair<String, String> h : r.getRequestHeaders()) c.addRequestProperty(h.first, h.second);
        assertEquals(r.getUri().toString(), 200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            // Files.copy throws if the destination already exists, so each request's file is
            // written only once.
            Files.copy(in, new File(r.getDestination().getPath()).toPath());
        }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 rounds of settle(100), about ten seconds of looper time, with the condition
        // checked before each round; if it still fails, the test fails with "timed out".
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) settle(100);
        assertTrue("timed out", condition.getAsBoolean());
    }
}
