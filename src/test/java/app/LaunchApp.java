/*
 * Robolectric test that starts the app as a launcher would and follows each activity it starts,
 * for up to five hops, then prints the view tree of the last one. Each hop builds the activity
 * from the pending intent, runs the main looper so that delayed work can start the next activity,
 * and then takes that started intent. print walks the tree depth first and indents each level by
 * two more spaces.
 */
package app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** The start: launches the app's LAUNCHER activity on a fresh install and prints the screen in front. */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        standin.StandInServer.start(app);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity front = null;
        // At most five activities are built, so a chain of starts cannot loop forever; the loop
        // stops early once nothing new was started.
        for (int i = 0; i < 5 && intent != null; i++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            front = Robolectric.buildActivity(cls, intent).setup().visible().get();
            // Ten seconds of looper time let posted and delayed work run, including a delayed
            // startActivity, before the next intent is read.
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            intent = shadowOf(app).getNextStartedActivity();
        }
        System.out.println("In front: " + front.getClass().getName());
        print(front.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // Each line shows the class, then #id, the quoted text and (hidden) when the view is not
        // VISIBLE. Example: a shown TextView with id title and text Hi prints TextView #title
        // "Hi".
        String id = view.getId() == View.NO_ID ? "" : " #" + idName(view);
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String shown = view.getVisibility() == View.VISIBLE ? "" : " (hidden)";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + shown);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return String.valueOf(view.getId());
        }
    }
}
