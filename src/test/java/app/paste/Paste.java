/*
 * Helpers for the paste (CApp) and sound (SSApp) screen tests: launch the app, point the network
 * at StandInServer, set unlock counters, copy to the clipboard, tap and wait. Waiting goes through
 * settle or a polling loop instead of Steps' idles, and screens are built directly without being
 * recorded. server replaces the JVM-wide default ProxySelector after saving the first one it
 * found, and release puts that one back, so the two must be called as a pair.
 */
package app.paste;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.exception.parsing.data.app.CApp;
import com.exception.parsing.data.app.SSApp;
import com.tiktok.video.videodownloader.R;
import com.tiktok.video.videodownloader.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import static app.Views.settle;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The user's steps on the paste and sound screens. */
final class Paste {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Launches the app as the user does (splash, then the home screen) and waits for the home screen's start-up work. */
    static void launch() throws InterruptedException {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // 5000 ms lets the splash finish and start home; the home intent is then taken from the
        // application's queue and built.
        settle(5000);
        Intent home = shadowOf(app()).getNextStartedActivity();
        Robolectric.buildActivity(activityClass(home), home).setup();
        settle(3000);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // ClassNotFoundException becomes an AssertionError, so callers need not declare it.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Starts the stand-in server; hosts other than it are out of reach (as on a phone whose
     * network reaches only this server), so no request leaves the machine.
     */
    static StandInServer server() {
        // Only the first selector is saved, so a second server() call does not save this test's
        // own selector in place of the machine's.
        if (systemProxies == null) systemProxies = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return "127.0.0.1".equals(uri.getHost()) ? Collections.singletonList(Proxy.NO_PROXY)
                        : Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        return StandInServer.start(app());
    }

    private static ProxySelector systemProxies;

    /** Gives the machine's network back to the tests that follow. */
    static void release() {
        // Meant for after server(): systemProxies is whatever the first server() call saved.
        ProxySelector.setDefault(systemProxies);
    }

    static CApp pasteScreen() throws InterruptedException {
        launch();
        // The app is launched first so that its start-up work has run, and then CApp is built
        // directly, with no intent.
        return Robolectric.buildActivity(CApp.class).setup().visible().get();
    }

    static SSApp soundScreen() throws InterruptedException {
        launch();
        return Robolectric.buildActivity(SSApp.class).setup().visible().get();
    }

    static void unlock(int platform) {
        app.prefs.AppPreferences prefs = new app.prefs.AppPreferences(app());
        // Only platforms 2, 3, 5, 6, 7 and 8 have a counter here; any other number sets nothing.
        if (platform == 2) prefs.setVItem(1);
        if (platform == 3) prefs.setLItem(1);
        if (platform == 5) prefs.setIItem(1);
        if (platform == 6) prefs.setFItem(1);
        if (platform == 7) prefs.setTItem(1);
        if (platform == 8) prefs.setPItem(1);
    }

    /** Copies text in another app. */
    static void copy(String text) {
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // ClipData.newPlainText takes a label and the text; "link" is only the label, and the
        // copied text is what the paste button reads.
        clipboard.setPrimaryClip(ClipData.newPlainText("link", text));
    }

    /** Copy, tap paste, tap download. */
    static void pasteAndDownload(CApp screen, String link) throws InterruptedException {
        copy(link);
        tap(screen, R.id.BtnPaste);
        tap(screen, R.id.BtnDownload);
    }

    static void tap(Activity screen, int id) throws InterruptedException {
        screen.findViewById(id).performClick();
        settle(200);
    }

    /** Taps a button of the dialog in front (the download options). */
    static void pick(int id) throws InterruptedException {
        // The latest dialog must exist and hold the view, or this throws a NullPointerException.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        settle(200);
    }

    /** Turns the connection off, as the status bar's network switch does. */
    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 400 rounds of 100 ms looper time and a 50 ms real sleep, that is 40 s of looper
        // time and about 20 s of real time, before the test fails.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return;
            Thread.sleep(50);
        }
        fail("timed out");
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(int res) {
        return app().getString(res);
    }

    /** The progress dialog (download_dialog) if it is the latest dialog and still showing. */
    static boolean progressShowing() {
        Dialog d = ShadowDialog.getLatestDialog();
        // This is false when a newer dialog is the latest one, even if the progress dialog still
        // shows under it.
        return d != null && d.isShowing() && d.findViewById(R.id.tvDownloading) != null;
    }

    static String progressText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvDownloading)).getText().toString();
    }

    /** The files of the folder the saved lists read: External/<path_name>/<dr_video or dr_sound>/. */
    static File[] files(boolean sound) {
        // The folder is built from the string resources path_name and dr_sound or dr_video under
        // external storage.
        File[] files = new File(Environment.getExternalStorageDirectory(), text(R.string.path_name) + "/" + text(sound ? R.string.dr_sound : R.string.dr_video)).listFiles();
        // listFiles gives null when the folder does not exist yet, which becomes an empty array.
        return files == null ? new File[0] : files;
    }
}
