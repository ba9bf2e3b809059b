/*
 * Sends the app's store link with a share message, either to one fixed messaging package or
 * through the system chooser, and records in AppPreferences which route was tried for a source id.
 * Both routes start the activity with request code 111, so the calling activity can match the
 * result. The instance methods set or clear per-source unlock flags, show a toast or snackbar
 * naming the source, and launch another app or its store page.
 */
package app.unlock;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.media.util.MediaHelper;
import app.prefs.AppPreferences;
import app.ui.custom.RenameDialog;

import com.tiktok.video.videodownloader.R;

public class ShareHelper {
    public static void shareToWhatsapp(AppCompatActivity activity, int source, AppPreferences appPreferences) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        intent.setPackage("com.whatsapp");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.TEXT", activity.getResources().getString(R.string.share_msg) + " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        try {
            // The route is recorded as 0 before launching; if the target package is missing,
            // startActivityForResult throws and the chooser fallback overwrites it with 1.
            appPreferences.setLcAndShValue(source, 0);
            activity.startActivityForResult(intent, 111);
        } catch (Exception e) {
            shareChooser(activity, source, appPreferences);
        }
    }

    public static void shareChooser(AppCompatActivity activity, int source, AppPreferences appPreferences) {
        try {
            // The value is stored before the chooser opens, so it stays 1 even if the user cancels
            // the share.
            appPreferences.setLcAndShValue(source, 1);
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.TEXT", activity.getResources().getString(R.string.share_msg) + " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
            activity.startActivityForResult(Intent.createChooser(intent, "Share"), 111);
        } catch (Exception e) {
            // Any failure to open the chooser only shows the generic toast.
            Toast.makeText(activity, activity.getResources().getString(R.string.toast_msg), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Maps source ids 2, 3, 5, 6, 7 and 8 to space-padded names for the unlock toast, and any
     * other id to "". For example, 5 with prefix "Share " gives "Share & Unlock Instagram Feature
     * :)".
     */
    public static String getAppName(int source) {
        return source != 2 ? source != 3 ? source != 5 ? source != 6 ? source != 7 ? source != 8 ? "" : " Pinterest " : " Twitter " : " Facebook " : " Instagram " : " Likee " : " Vigo ";
    }

    public void showUnlockToast(Context context, int source, String prefix) {
        // The prefix runs straight into "& Unlock", so callers must supply a trailing space; an
        // unknown source yields "& UnlockFeature :)" because getAppName returns "".
        MediaHelper.showToastOnMainThread(context, prefix + "& Unlock" + getAppName(source) + "Feature :)");
    }

    /**
     * Source ids 2, 3, 5, 6, 7 and 8 each map to one preference flag, set to 1 to unlock and 0 to
     * lock; any other id changes no flag but still shows the snackbar.
     */
    public void setUnlockState(AppCompatActivity activity, View view, AppPreferences prefs, int app, boolean unlock) {
        if (unlock) {
            if (app == 2) {
                prefs.setVItem(1);
            } else if (app == 3) {
                prefs.setLItem(1);
            } else if (app == 5) {
                prefs.setIItem(1);
            } else if (app == 6) {
                prefs.setFItem(1);
            } else if (app == 7) {
                prefs.setTItem(1);
            } else if (app == 8) {
                prefs.setPItem(1);
            }
            // The source id is passed to showColoredSnackbar between the leading and trailing
            // text.
            MediaHelper.showColoredSnackbar("You've Unlocked the", view, app, "App.", activity.getResources().getColor(R.color.bar_default_color));
        } else {
            if (app == 2) {
                prefs.setVItem(0);
            } else if (app == 3) {
                prefs.setLItem(0);
            } else if (app == 5) {
                prefs.setIItem(0);
            } else if (app == 6) {
                prefs.setFItem(0);
            } else if (app == 7) {
                prefs.setTItem(0);
            } else if (app == 8) {
                prefs.setPItem(0);
            }
            MediaHelper.showColoredSnackbar("To Unlock the", view, app, "please share this app !", activity.getResources().getColor(R.color.bar_default_color));
        }
    }

    public void openApp(final AppCompatActivity activity, androidx.appcompat.app.AlertDialog dialog, String packageName) {
        // The dialog is dismissed first, so it closes whether or not the launch succeeds.
        RenameDialog.dismissDialog(activity, dialog);
        try {
            // getLaunchIntentForPackage returns null for a package that is not installed or has no
            // launcher activity, and starting a null intent throws, which leads to the store
            // fallbacks.
            activity.startActivityForResult(activity.getPackageManager().getLaunchIntentForPackage(packageName), 0);
        } catch (Exception e) {
            e.printStackTrace();
            // Not installed: open the store listing instead
            try {
                // The market scheme needs an app to handle it; if none does, the web listing is
                // tried next and then the toast.
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName)));
            } catch (Exception ex) {
                try {
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                } catch (Exception ex2) {
                    Toast.makeText(activity, R.string.toast_msg, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
