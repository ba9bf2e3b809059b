/*
 * Swaps one dialog for another. dismissAndStart closes the given dialog if it is still showing,
 * then always opens the note dialog for the step.
 */
package app.ui.custom;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.cardShape.ShareDialogs;
import d.a.a.a.launch.StepListener;

/**
 * A locked button of the lock dialog: the lock dialog closes and the note dialog for that step
 * opens in its place.
 */
public class HackyItem {

    /**
     * The activity is handed to dismissAndStart again, so nothing is kept here.
     */
    public HackyItem(AppCompatActivity activity) {
    }

    public void dismissAndStart(AppCompatActivity activity, AlertDialog dialog, int step, StepListener listener) {
        // Dismiss errors are swallowed so that the note dialog still opens.
        try {
            if (!activity.isFinishing() && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        new ShareDialogs().showNoteDialog(activity, step, listener);
    }
}
