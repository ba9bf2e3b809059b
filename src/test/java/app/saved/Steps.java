/*
 * Helpers the tests call in a set order. grantStorage comes first in each test: it grants storage,
 * clears FileProvider's cached roots, and sends every AsyncTask to one daemon thread while
 * counting the tasks in flight. file then writes fixtures. waitFor or idle advance the main looper
 * in 100 ms steps and return only once that count is zero and the condition holds. nextStarted,
 * chosen and find read back the intents the app started and the views it shows.
 */
package app.saved;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the saved-media and status-saver tests. */
final class Steps {
    /** The app's folder (R.string.path_name) and its sub-folders under external storage. */
    static final String ROOT = "Download/com.tiktok.video.videodownloader";

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Raised before a task is queued and lowered after it ends, so a queued task already counts
     * and waitFor cannot see zero between submission and start.
     */
    private static final AtomicInteger running = new AtomicInteger();
    /**
     * One thread runs tasks one at a time in submission order. It is a daemon, so a leftover task
     * never keeps the test JVM alive. Being static, it and the counter serve every test in the
     * JVM.
     */
    private static final ExecutorService background = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "test AsyncTask");
        t.setDaemon(true);
        return t;
    });

    /**
     * Storage granted as the system dialog's "Allow" leaves it; AsyncTasks keep running on a real
     * background thread, counted so that the steps below can wait for them. FileProvider keeps its
     * roots for the life of the process; each test has its own external-storage folder.
     */
    static void grantStorage() {
        // Without clearing, getUriForFile would keep roots resolved against an earlier test's
        // external-storage folder.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            running.incrementAndGet();
            background.execute(() -> {
                try {
                    // The finally block lowers the count even when a task throws; otherwise
                    // waitFor would use up its rounds and fail.
                    task.run();
                } finally {
                    running.decrementAndGet();
                }
            });
        });
    }

    /** A media file under external storage; newer files get a later modification time. */
    static File file(String path, long modified) throws IOException {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        // Creates missing folders such as WhatsApp/Media/.Statuses; the result is not checked.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The content is the path itself, e.g. the bytes of WhatsApp/Media/.Statuses/a1b2.mp4,
            // so no two fixtures match and a byte compare shows a copy's source.
            out.write(path.getBytes());
        }
        // Set after writing, since the write would stamp the current time.
        f.setLastModified(modified);
        return f;
    }

    /** Runs the main looper (and its timers) while background tasks finish, until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds: 500 × 100 ms = 50 s of looper time and about 500 × 10 ms = 5 s of
        // real sleep before failing.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The && checks the count first, so the condition is evaluated only on rounds with no
            // task running.
            if (running.get() == 0 && condition.getAsBoolean()) {
                // One more 100 ms lets results a finished task posted to the main looper run; if
                // that started new tasks, the loop goes on.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                if (running.get() == 0) return;
            }
            // Gives the background thread real time, since idleFor only moves the looper's clock.
            Thread.sleep(10);
        }
        fail("timed out, background tasks: " + running.get());
    }

    /** Lets the app's own delays (up to about a second) and its background tasks run out. */
    static void idle() throws InterruptedException {
        // A one-element array, as the lambda captures only effectively final locals. ticks rises
        // only on rounds with no task running and passes 12 on the 13th such round, after 1.3 s of
        // looper time. waitFor's extra step then makes at least 1.4 s.
        int[] ticks = {0};
        waitFor(() -> ++ticks[0] > 12);
    }

    static Intent nextStarted() {
        // Removes and returns the oldest started intent not yet read, or null when none is left.
        return shadowOf(app()).getNextStartedActivity();
    }

    /** The intent inside a chooser. */
    static Intent chosen(Intent chooser) {
        // Intent.createChooser puts the wrapped intent under EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    static <T extends View> T find(View v, Class<T> cls) {
        // Depth-first with children in index order, checking the view itself first; null when
        // nothing matches.
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), cls);
                if (found != null) return found;
            }
        return null;
    }
}
