/*
 * Builds a Handler on the calling thread's looper and at once hands it, with the activity, to a
 * SignatureChecker created with 1000.
 */
package app.media.util;

import android.os.Handler;

import app.ui.savedvideos.SignatureChecker;

public class DelayHandler extends Handler {
    public DelayHandler(androidx.appcompat.app.AppCompatActivity activity) {
        super();

        SignatureChecker checker = new SignatureChecker(1000);
        checker.checkAndExit(activity, this);
    }


}
