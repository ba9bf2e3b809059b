/*
 * Sets an audio file as the phone's default ringtone. requestWriteSettings checks whether the app
 * may write system settings and, if not, asks for that permission. setRingtone registers the file
 * in MediaStore as a ringtone row and points the default ringtone at it, reporting the outcome by
 * toast.
 */
package app.ringtone;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tiktok.video.videodownloader.R;

import java.io.File;

public class RingtoneHelper {
    /**
     * Last result of the permission check; it is set only inside requestWriteSettings and is not
     * refreshed when the user comes back from the request.
     */
    boolean mCanWrite;

    public boolean requestWriteSettings(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this.mCanWrite = Settings.System.canWrite(activity);
            } else {
                this.mCanWrite = ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_SETTINGS") == PackageManager.PERMISSION_GRANTED;
            }
            if (this.mCanWrite) {
                return true;
            }

            // On API 23 and up the user is sent to the system write-settings screen with request
            // code 107; below that a runtime request with code 102 is made. Either way the answer
            // arrives later in the activity, and this call returns false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(intent, 107);
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_SETTINGS"}, 102);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.mCanWrite;
    }

    public void setRingtone(AppCompatActivity activity, File audioFile) {

        try {
            String fullPath = audioFile.getAbsolutePath();
            ContentValues content = new ContentValues();
            // The row is keyed by the absolute path in DATA; its duration is stored as the
            // constant 230 whatever the file's real length.
            content.put(MediaStore.MediaColumns.DATA, fullPath);
            content.put(MediaStore.MediaColumns.TITLE, audioFile.getName() + "");
            content.put(MediaStore.MediaColumns.SIZE, audioFile.length());
            content.put(MediaStore.MediaColumns.MIME_TYPE, activity.getResources().getString(R.string.estate));
            content.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            content.put(MediaStore.Audio.Media.DURATION, 230);
            content.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            content.put(MediaStore.Audio.Media.IS_ALARM, false);
            content.put(MediaStore.Audio.Media.IS_MUSIC, false);

            // replace any existing entry for this file before inserting it again
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(fullPath);
            // Deleting rows with the same path first leaves one row per file after the insert; the
            // path is quoted with double quotes inside the where clause.
            activity.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + fullPath + "\"", null);
            Uri newUri = activity.getContentResolver().insert(uri, content);
            // Setting the default ringtone needs the write-settings permission that
            // requestWriteSettings checks.
            RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE, newUri);
            Toast.makeText(activity, activity.getResources().getString(R.string.ring), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a refused settings write, shows toast_msg instead of ring;
            // a delete or insert that already ran is not undone.
            Toast.makeText(activity, activity.getResources().getString(R.string.toast_msg), Toast.LENGTH_LONG).show();
        }
    }
}
