/*
 * Static helpers for Robolectric tests. Two recursive walks over a view tree: one checks whether
 * some shown view has a given text, the other collects texts by id. settle moves the main looper's
 * clock forward in steps while real time passes for background threads.
 */
package app;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What the tests of every job read off the screen, and the main looper run while background work finishes. */
public final class Views {

    private Views() {
    }

    /** Whether a shown view at or inside v shows this text. */
    public static boolean showsText(View v, String text) {
        // isShown is false when any ancestor is not visible, so text inside a hidden parent does
        // not count; contentEquals compares the CharSequence without calling toString.
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (showsText(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** The texts of the shown text views with this id at or inside root, in layout order. */
    public static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View v, int id, List<String> out) {
        // Depth first, each parent before its children, which yields layout order.
        if (v.getId() == id && v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
    }

    /** Runs the main looper (and its timers) for this long while background work finishes. */
    public static void settle(long ms) throws InterruptedException {
        // Looper time moves in 100 ms steps; settle(250) runs three steps (t = 0, 100, 200), so
        // 300 ms of looper time pass.
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The short real sleep lets background threads progress and post results, which the
            // next step then runs.
            Thread.sleep(5);
        }
    }
}
