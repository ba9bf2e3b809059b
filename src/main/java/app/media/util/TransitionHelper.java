/*
 * Keeps a global flag that gates finishing an activity with its exit animation suppressed. While
 * the flag is false, finishWithoutAnimation does nothing, not even finish.
 */
package app.media.util;

import android.app.Activity;

public class TransitionHelper {
    public static boolean transitionEnabled;

    public static void setTransitionEnabled(boolean transitionEnabled) {
        TransitionHelper.transitionEnabled = transitionEnabled;
    }

    public static void finishWithoutAnimation(Activity activity) {
        if(transitionEnabled) {
            activity.finish();
            // Zero for both the enter and exit animation resources means no transition animation
            // is played.
            int PENDING_TRANSITION_NONE = 0;
            activity.overridePendingTransition(PENDING_TRANSITION_NONE, PENDING_TRANSITION_NONE);
        }

    }

}
