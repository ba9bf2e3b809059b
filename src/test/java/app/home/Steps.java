/*
 * Static helpers that act as the user on Robolectric's paused main looper, where posted work runs
 * only when a helper idles the looper. open builds each screen from its intent and records its
 * controller in the static screens list; screen and turn search that list newest first, and start
 * clears it so a test only sees its own screens. next takes the next started intent off the
 * application's queue, so each intent can be read once. Most taps, key presses and permission
 * answers idle 100 ms afterwards so their handlers' posted work has run.
 */
package app.home;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.exception.parsing.data.app.HApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user's steps shared by the Steps tests: start screens, wait, tap, press back, answer the permission dialog. */
final class Steps {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle(long ms) {
        // This advances the looper's clock by ms and runs everything due by then; delays the app
        // posts fire only once a test idles past them.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Starts the screen the intent names, as the system would, and shows it. */
    static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        assertNotNull("a screen should have been started", intent);
        // The intent must name a component; an intent that names none, such as a store page URI,
        // fails here on getComponent() being null.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs the screen through create, start and resume, and visible attaches its window
        // so that views lay out and take clicks.
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, intent).setup().visible();
        screens.add(screen);
        @SuppressWarnings("unchecked")
        T activity = (T) screen.get();
        return activity;
    }

    /**
     * The list is static and outlives a test; only start clears it.
     */
    private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    /** The latest screen of this kind, as it is now (after a recreate, the new instance). */
    static <T extends Activity> T screen(Class<T> cls) {
        // Newest first: when several screens of one class were opened, the last one wins.
        for (int i = screens.size() - 1; i >= 0; i--)
            if (cls.isInstance(screens.get(i).get())) return cls.cast(screens.get(i).get());
        return null;
    }

    static Intent next() {
        return shadowOf(app()).getNextStartedActivity();
    }

    static Intent launchIntent() {
        return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
    }

    /**
     * Fresh install: the launcher icon, the splash, then the home screen a moment after it opens; the stand-in
     * servers answer, the promo server turning on the given dialogs.
     */
    static HApp start(String... promoDialogs) throws Exception {
        screens.clear();
        // The promo dialog names go to the server before the launch, so the first answer already
        // carries them.
        StandInServer.start(app()).show(promoDialogs);
        open(launchIntent());
        // 4100 ms lets the splash finish and start home; the 1100 ms after it lets home's start-up
        // work run.
        idle(4100);
        HApp home = open(next());
        idle(1100);
        return home;
    }

    /** Fresh install, with the first-run tips tapped away: the home screen ready to use. */
    static HApp home(String... promoDialogs) throws Exception {
        HApp home = start(promoDialogs);
        // Each tap may bring up the next tip a moment later, hence the 1000 ms idle; a tip that
        // never goes away would keep this loop running.
        while (tip(home) != null) {
            tap(tip(home));
            idle(1000);
        }
        return home;
    }

    /** The tip overlay lying over the window, or null. */
    static ViewGroup tip(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Only the window's topmost child is checked, and it is matched by simple class name, so
        // an overlay lying under another view is not found.
        View last = decor.getChildAt(decor.getChildCount() - 1);
        return last.getClass().getSimpleName().equals("OverlayView") ? (ViewGroup) last : null;
    }

    /** A finger down and up in the middle of the view. */
    static void tap(View view) {
        // The middle is taken from the current size, so a view not laid out yet gets its tap at
        // 0,0.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        // Down at time 0 and up at 10 ms makes a short tap instead of a long press.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(100);
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle(100);
    }

    /** Taps a view of the dialog in front that holds it. */
    static void clickIn(int id) {
        Dialog dialog = dialogWith(id);
        assertNotNull("a dialog with this button should be showing", dialog);
        click(dialog, id);
    }

    static void back(Activity activity) {
        // Both down and up are sent, since a screen may act on either.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(100);
    }

    /** The user taps Allow in the system permission dialog the screen asked for. */
    static void allow(Activity activity, int expectedRequestCode) {
        // Only the last request counts, so an earlier unanswered request is left as it was.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull("the storage permission should have been asked for", request);
        assertEquals(expectedRequestCode, request.requestCode);
        // The check also takes the permission dialog's intent off the queue, so the next next()
        // sees what the screen starts after the grant.
        assertEquals("the system permission dialog", "android.content.pm.action.REQUEST_PERMISSIONS", next().getAction());
        // The grant is stored on the application first, so that later permission checks succeed,
        // and then the result callback is called by hand.
        shadowOf(app()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle(100);
    }

    /** The dialog in front, its views laid out. */
    static Dialog dialog() {
        // getLatestDialog may return a dialog that was already dismissed, hence the separate
        // isShowing check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog should be showing", dialog);
        assertTrue("the dialog should be showing", dialog.isShowing());
        return dialog;
    }

    /** The showing dialog that holds this view, or null. */
    static Dialog dialogWith(int id) {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Newest first and showing only: a dismissed dialog that still holds the view is skipped.
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) return shown.get(i);
        return null;
    }

    /** Lets the main thread run while servers answer, until the condition holds (at most 10 s). */
    static void await(String what, java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of a 50 ms real sleep, which gives server threads time, and 10 ms of
        // looper time, which runs what they post; the condition is tested once more for the
        // failure message.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle(10);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /** The user turns the phone: the screen is made anew. */
    static <T extends Activity> T turn(Class<T> cls) {
        for (int i = screens.size() - 1; i >= 0; i--)
            if (cls.isInstance(screens.get(i).get())) {
                // recreate keeps the controller but swaps the activity, so the new instance is
                // read from the controller after the call.
                screens.get(i).recreate();
                return cls.cast(screens.get(i).get());
            }
        throw new AssertionError("no " + cls.getSimpleName() + " open");
    }
}
