/*
 * Robolectric tests of the Sounds tab. Before each test, two mp3 files under ROOT/Sounds are
 * written, LegacyMediaStore is installed under the media authority, and every MediaPlayer is made
 * 60 s long and collected into players. open builds the downloads screen, switches to the second
 * tab and waits for both rows; row and sheet reach a row's views and its more sheet. The tests
 * cover list order and playback, rename and delete keeping media rows in step with the files,
 * sharing, and setting a ringtone once write-settings is allowed.
 */
package app.saved;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Process;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.exception.parsing.data.app.DApp;
import com.google.android.material.tabs.TabLayout;
import com.tiktok.video.videodownloader.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static app.Views.texts;
import static app.saved.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Downloads screen, Sounds tab (SavedAudioFragment): the list, the player row and the row's sheet. */
@RunWith(RobolectricTestRunner.class)
public class SavedSoundsTest {
    /**
     * The value passed to file for newer is the larger one, and the list must show newer first.
     */
    File older, newer;
    DApp screen;
    RecyclerView list;
    /**
     * Filled by the create listener in creation order, so index 0 is the first player the screen
     * made.
     */
    final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void saved() throws Exception {
        grantStorage();
        // Media inserts, queries and deletes now go through LegacyMediaStore's in-memory tables,
        // keyed by file path.
        Robolectric.setupContentProvider(LegacyMediaStore.class, "media");
        older = file(ROOT + "/Sounds/intro_1700000000.mp3", 1_000_000_000_000L);
        newer = file(ROOT + "/Sounds/outro_1700000001.mp3", 1_100_000_000_000L);
        // Every source reports a duration of 60_000 ms with no preparation delay. That is why
        // seeking to the middle of the bar gives 30_000.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    private void open() throws Exception {
        screen = Robolectric.buildActivity(DApp.class).setup().visible().get();
        // Lets posted work finish before the tab click.
        idle();
        ((TabLayout) screen.findViewById(R.id.pages_tabs)).getTabAt(1).view.performClick();
        list = screen.findViewById(R.id.rv_audios);
        // Rows load asynchronously, so the test polls until both are there.
        waitFor(() -> list.getChildCount() == 2);
    }

    private View row(int i, int id) {
        return list.getChildAt(i).findViewById(id);
    }

    private Dialog sheet(int i) throws Exception {
        row(i, R.id.btnmore).performClick();
        idle();
        // The latest dialog after the more click is that row's sheet.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void listsNewestFirstAndPlaysPausesAndSeeks() throws Exception {
        open();
        // Newest first: outro above intro.
        assertEquals(Arrays.asList(newer.getName(), older.getName()), texts(list, R.id.audio_item_FileName));
        row(1, R.id.main_item).performClick();
        idle();
        // The player created when row 1 was opened.
        MediaPlayer player = players.get(0);
        assertFalse("the row is opened with its sound loaded, silent", player.isPlaying());
        // Two taps are needed before the sound plays: the first pauses, the second plays.
        row(1, R.id.iv_item_play).performClick();   // the row opens showing "pause": this tap pauses
        row(1, R.id.iv_item_play).performClick();
        idle();
        assertTrue(player.isPlaying());
        row(1, R.id.iv_item_play).performClick();
        assertFalse(player.isPlaying());
        View seek = row(1, R.id.seek_item_play_progress);
        long t = SystemClock.uptimeMillis();
        // The touch goes down near the left edge (x = 1) and drags to half the width. Half of
        // 60_000 ms is the 30_000 position checked at the end.
        float y = seek.getHeight() / 2f, x = seek.getWidth() / 2f;
        seek.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y, 0));
        seek.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        seek.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        assertEquals(30_000, player.getCurrentPosition());
    }

    @Test
    public void renameKeepsTheExtensionAndRelists() throws Exception {
        // The rename must move this media row along with the file.
        register(older);
        open();
        sheet(1).findViewById(R.id.textRename).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = find(ask.getWindow().getDecorView(), EditText.class);
        // The edit box shows the name without its extension.
        assertEquals("intro_1700000000", name.getText().toString());
        name.setText("wake up");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The old file is gone, the new name keeps ".mp3", the media row now points at the new
        // path, and the list is reloaded.
        assertFalse(older.exists());
        File renamed = new File(older.getParentFile(), "wake up.mp3");
        assertTrue(renamed.exists());
        assertEquals(0, audioRows(older));
        assertEquals(1, audioRows(renamed));
        assertTrue(texts(list, R.id.audio_item_FileName).contains("wake up.mp3"));

    }

    @Test
    public void deleteRemovesFileRowAndMediaEntryAndTheOtherRowStillActs() throws Exception {
        // The delete must remove this media row as well as the file.
        register(newer);
        open();
        Dialog sheet = sheet(0);
        sheet.findViewById(R.id.textDelete).performClick();
        // Delete asks for confirmation first; ok confirms it.
        sheet.findViewById(R.id.ok).performClick();
        idle();
        assertFalse(newer.exists());
        assertEquals(0, audioRows(newer));
        assertEquals(Arrays.asList(older.getName()), texts(list, R.id.audio_item_FileName));

        // The remaining row is now at index 0, and its share must still point at its own file.
        sheet(0).findViewById(R.id.textShare).performClick();
        Intent share = chosen(nextStarted());
        assertEquals("audio/mpeg", share.getType());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/Sounds/" + older.getName()));
    }

    @Test
    public void ringtoneIsSetOnceWritingSettingsIsAllowed() throws Exception {
        AppOpsManager ops = (AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE);
        // In the default mode, write-settings is not granted.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app().getPackageName(), AppOpsManager.MODE_DEFAULT);
        open();
        sheet(1).findViewById(R.id.textRing).performClick();
        Intent ask = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The app asks for the permission through the system screen, and no ringtone is set.
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, ask.getAction());
        assertNull(Settings.System.getString(app().getContentResolver(), Settings.System.RINGTONE));

        // Once the mode is allowed, the same tap sets the ringtone straight away.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app().getPackageName(), AppOpsManager.MODE_ALLOWED);
        sheet(1).findViewById(R.id.textRing).performClick();
        assertEquals("Ringtone set", ShadowToast.getTextOfLatestToast());
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(app(), RingtoneManager.TYPE_RINGTONE);
        // The default ringtone URI carries a row id, so LegacyMediaStore selects by _id. That row
        // must be older's, with is_ringtone set to 1.
        try (Cursor c = app().getContentResolver().query(ringtone, new String[]{"_data", "is_ringtone"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(older.getPath(), c.getString(0));
            assertEquals(1, c.getInt(1));
        }
    }

    /** The media store row the app made when it saved the sound. */
    private static void register(File f) {
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, f.getPath());
        app().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
    }

    private int audioRows(File f) {
        // Counts the rows whose _data equals the file's path.
        try (Cursor c = app().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.MediaColumns.DATA + "=?", new String[]{f.getPath()}, null)) {
            return c.getCount();
        }
    }

    /**
     * The media store as it works for an app with legacy external storage (the app's manifest asks
     * for it): rows are registered and removed by their file path. Robolectric's own store refuses
     * paths and removes only by row id.
     */
    public static class LegacyMediaStore extends ContentProvider {
        /**
         * In-memory database that lives as long as the provider.
         */
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // SQLiteDatabase.create(null) opens an in-memory database.
            db = SQLiteDatabase.create(null);
            for (String t : new String[]{"audio", "video", "images"})
                db.execSQL("create table " + t + "(_id integer primary key, _data, title, _size, mime_type, date_added, duration, is_ringtone, is_notification, is_alarm, is_music)");
            return true;
        }

        private static String table(Uri uri) {
            // For MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, the path segments are external,
            // audio, media, so index 1 gives the table "audio".
            return uri.getPathSegments().get(1);
        }

        private static String where(Uri uri, String selection) {
            // More than three segments means an id is appended, as in external/audio/media/5. The
            // row is then chosen by _id, and the caller's selection is ignored.
            return uri.getPathSegments().size() > 3 ? "_id=?" : selection;
        }

        private static String[] args(Uri uri, String[] args) {
            // parseId reads the last segment: for .../media/5 the argument becomes "5". This
            // matches where(), which swaps in "_id=?".
            return uri.getPathSegments().size() > 3 ? new String[]{String.valueOf(ContentUris.parseId(uri))} : args;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return db.query(table(uri), projection, where(uri, selection), args(uri, args), null, null, order);
        }

        @Override
        public String getType(Uri uri) {
            try (Cursor c = query(uri, new String[]{"mime_type"}, null, null, null)) {
                // Returns the first matching row's mime_type, or null when nothing matches.
                return c.moveToFirst() ? c.getString(0) : null;
            }
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the given URI with the new row id appended.
            return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete(table(uri), where(uri, selection), args(uri, args));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update(table(uri), values, where(uri, selection), args(uri, args));
        }
    }
}
