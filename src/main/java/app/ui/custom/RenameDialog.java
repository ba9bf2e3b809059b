/*
 * Shows a dialog with an edit field prefilled with a file's base name. On OK it renames the file
 * within its parent folder, updates the media entry and reports to the listener. showFor builds
 * the dialog, rename does the file and media work, and dismissDialog is a separate static helper
 * for closing any dialog.
 */
package app.ui.custom;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;

import com.tiktok.video.videodownloader.R;

import java.io.File;

import app.media.util.MediaHelper;
import app.ui.savedvideos.SavedAudioFragment;

/**
 * Renames a saved sound in its own folder. Only the base name is edited; the extension is kept.
 * The listener hears the outcome once per OK.
 */
public class RenameDialog {
    private AppCompatActivity activity;
    private SavedAudioFragment.RenameListener listener;

    public RenameDialog(AppCompatActivity activity, SavedAudioFragment.RenameListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void showFor(final File file) {
        String fileName = file.getName();
        int dot = fileName.lastIndexOf('.');
        // dot must be above 0, so a leading dot counts as no extension. "a.b.mp3" keeps ".mp3"
        // with the base name "a.b".
        final String extension = dot > 0 ? fileName.substring(dot) : "";

        final EditText editText = new AppCompatEditText(activity);
        editText.setSingleLine(true);
        editText.setText(dot > 0 ? fileName.substring(0, dot) : fileName);
        // Selecting all lets typing replace the whole base name at once.
        editText.setSelectAllOnFocus(true);

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(fileName)
                .setView(editText)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Only the typed base name is trimmed; the extension is appended
                        // unchanged.
                        rename(file, editText.getText().toString().trim() + extension);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // The dialog is dropped when the activity is finishing, because showing on a finishing
        // activity would fail.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    private void rename(File file, String newName) {
        File newFile = new File(file.getParentFile(), newName);
        // renameTo reports failure by returning false, so both outcomes reach the listener.
        if (file.renameTo(newFile)) {
            // The old entry is removed before the new one is added, so the media store does not
            // list both names.
            MediaHelper.deleteMediaEntry(activity, file, activity.getResources().getString(R.string.estate));
            MediaHelper.registerMediaFile(activity, newFile, activity.getResources().getString(R.string.estate));
            listener.onRenamed(true, newFile);
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.again), Toast.LENGTH_SHORT).show();
            listener.onRenamed(false, null);
        }
    }

    public static void dismissDialog(AppCompatActivity activity, AlertDialog dialog) {
        try {
            if (!activity.isFinishing() && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
