/*
 * Static helpers for saved media. They find or create the audio and video folders under external
 * storage, move newly saved files into them, rename star-marked files, list them newest first, and
 * add or remove them in the media store. Other helpers launch other apps or store pages with
 * fallbacks, build share intents, post toasts to the main thread, and show how-to, tip and rating
 * dialogs. loadVideoList drives the file path: it calls moveVideosToMediaDir, then
 * buildMediaDirectory, and then renameVideoFile, getSourceName and registerMediaFile for each
 * matching file. The rating dialog's listeners share the static lastRating, and decryptString
 * needs secretKey to be set first.
 */
package app.media.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.prefs.AppPreferences;
import app.unlock.ShareHelper;

import com.exception.parsing.data.app.AApp;
import com.exception.parsing.data.app.SApp;
import com.google.android.material.snackbar.Snackbar;
import com.tiktok.video.videodownloader.R;

import c.t.a.m.model.AudioItem;
import c.t.a.m.model.VideoInfo;
import c.t.a.m.model.VideoLink;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.comparator.LastModifiedFileComparator;

import j.n.k.x.item.mainModel;

import java.io.File;
import java.security.Key;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class MediaHelper {
    /**
     * Last whole-star value from the rating bar, written by the bar's listener and read by the
     * rate button. It starts at 0 and, being static, keeps a value from an earlier dialog until
     * the bar is moved again.
     */
    static int lastRating;
    /**
     * Key text used by decryptString. It must be set before any decryption, and its bytes must be
     * a valid AES key length (16, 24 or 32); otherwise decryptString returns an empty string.
     */
    public static String secretKey;
    public static String valueOne = "1";
    public static String valueTwo = "2";

    /**
     * Public entry to buildMediaDirectory, so callers must allow for a null result when the folder
     * cannot be created.
     */
    public static File getMediaDirectory(Context context, boolean isAudio) {
        return buildMediaDirectory(context, isAudio);
    }

    /**
     * Builds external storage/path_name/(dr_sound or dr_video)/ from string resources and creates
     * it on demand. Returns the folder when it exists or mkdirs succeeds, and null when mkdirs
     * fails. On an exception it returns whatever was built so far, which is null if the resource
     * lookup itself threw.
     */
    private static File buildMediaDirectory(Context context, boolean isAudio) {
        File directory = null;
        try {
            if (isAudio) {
                directory = new File(Environment.getExternalStorageDirectory() + "/" + context.getResources().getString(R.string.path_name) + "/" + context.getResources().getString(R.string.dr_sound) + "/");
            } else {
                directory = new File(Environment.getExternalStorageDirectory() + "/" + context.getResources().getString(R.string.path_name) + "/" + context.getResources().getString(R.string.dr_video) + "/");
            }
            if (directory.exists() || directory.isDirectory()) {
                return directory;
            }
            // mkdirs also creates the path_name parent when that is missing.
            if (directory.mkdirs()) {
                return directory;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return directory;
        }
    }

    /**
     * Tries three steps in order: launch the installed package, open its store page by the market
     * scheme, then open its store web page. Each step runs only when the one before throws, and a
     * toast ends the chain.
     */
    public static void openWhatsApp(AppCompatActivity activity) {
        try {
            // getLaunchIntentForPackage gives null when the package is not installed, so this
            // start fails and control falls to the store fallback. Request code 201 comes back to
            // the caller's onActivityResult.
            activity.startActivityForResult(activity.getPackageManager().getLaunchIntentForPackage("com.whatsapp"), 201);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.whatsapp")));
            } catch (Exception e1) {
                try {
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp")));
                } catch (Exception e4) {
                    Toast.makeText(activity, "Whatsapp have been not installed.", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    public static void openYoutube(AppCompatActivity activity) {
        try {
            // Tries the app-specific URI scheme first. If no activity handles it, the start throws
            // ActivityNotFoundException and control moves to the web URL.
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("vnd.youtube:exampleVid0")));
        } catch (Exception e) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://www.youtube.com/watch?v=exampleVid0&feature=youtu.be"));
                // The web URL is started only when resolveActivity finds a handler, so with no
                // handler nothing happens and no toast shows.
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(intent);
                }
            } catch (Exception ex) {
                // Reached only when the fallback itself throws, not when nothing resolves it.
                Toast.makeText(activity, activity.getResources().getString(R.string.toast_msg), Toast.LENGTH_LONG).show();
                ex.printStackTrace();
            }
        }
    }

    public static void shareApp(AppCompatActivity activity) {
        try {
            Intent shareIntent = new Intent();
            shareIntent.setAction("android.intent.action.SEND");
            shareIntent.setType("text/plain");
            // The store link is built from getPackageName, so it always points at the running
            // app's own listing.
            shareIntent.putExtra("android.intent.extra.TEXT", activity.getString(R.string.share_msg) + " \n " + "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(Intent.createChooser(shareIntent, "Share via"));
        } catch (Exception e) {
            Toast.makeText(activity, activity.getResources().getString(R.string.toast_msg), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Moves waiting files into the media folder first, then lists that folder newest first,
     * keeping names that end with the holo or gulf suffix. For each match it derives a source
     * label, follows a rename, registers the file and adds a VideoLink. Any failure stops the loop
     * and returns what was collected so far; if buildMediaDirectory returned null, the list is
     * empty.
     */
    public static ArrayList<VideoLink> loadVideoList(AppCompatActivity activity, boolean isAudio, String mimeType) {
        moveVideosToMediaDir(activity, isAudio, mimeType);
        ArrayList<VideoLink> videoDataList = new ArrayList();
        try {
            File targetFolder = buildMediaDirectory(activity, isAudio);
            if (targetFolder.exists() && targetFolder.isDirectory()) {
                File[] files = targetFolder.listFiles();
                ArrayList<File> fileList = new ArrayList(Arrays.asList(files));
                Collections.sort(fileList, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
                for (File file : fileList) {
                    // The two suffixes are the only filter, looked up again for every file, so
                    // other files and subfolders are skipped unless their names match.
                    if (file.getName().endsWith(activity.getResources().getString(R.string.holo)) || file.getName().endsWith(activity.getResources().getString(R.string.gulf))) {
                        String videoPath = file.getAbsolutePath();
                        String sourceName;
                        try {
                            // renameVideoFile renames a star-marked file as a side effect and
                            // returns the tail from the last dash, which getSourceName maps to a
                            // label. For example, clip*2ab.mp4 becomes clip-2ab.mp4, the tail is
                            // -2ab.mp4, and the label is the one for prefix 2.
                            sourceName = getSourceName(renameVideoFile(activity, videoPath, file.getName()));
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Default label used only when deriving the label throws.
                            sourceName = "tiktok";
                        }
                        // A star-marked file has just been renamed: list and register it by its
                        // new path.
                        if (!file.exists()) {
                            // Uses the same star-to-dash replacement as renameVideoFile, so both
                            // code paths agree on the new name.
                            file = new File(file.getParentFile(), file.getName().replace("*", "-"));
                            videoPath = file.getAbsolutePath();
                        }
                        // mimeType decides which media-store table, if any, receives the file.
                        registerMediaFile(activity, file, mimeType);
                        videoDataList.add(new VideoLink(videoPath, sourceName));
                    }
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return videoDataList;
    }

    /**
     * True only with a non-null context and an active network that reports itself connected. A
     * missing service or any exception gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean isAvailable = false;
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
            // getActiveNetworkInfo is called twice, and each call reads the current state.
            if (!(cm == null || cm.getActiveNetworkInfo() == null || !cm.getActiveNetworkInfo().isConnected())) {
                isAvailable = true;
            }
            return isAvailable;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Shares one file through a content URI from the FileProvider authority named in resources,
     * with subject, stream and a text line that ends in the store link. getUriForFile throws for a
     * file outside the provider's configured paths, and that ends in the toast.
     */
    public static void shareFile(Context context, File videoFile, String mimeType) {
        try {
            Uri fileUri = FileProvider.getUriForFile(context, context.getResources().getString(R.string.file_provider_authority), videoFile);
            Intent shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.setType(mimeType);
            shareIntent.putExtra("android.intent.extra.SUBJECT", context.getResources().getString(R.string.folder_name));
            shareIntent.putExtra("android.intent.extra.STREAM", fileUri);
            shareIntent.putExtra("android.intent.extra.TEXT", context.getResources().getString(R.string.share_msg) + " \n " + "https://play.google.com/store/apps/details?id=" + context.getPackageName());
            shareIntent.addFlags(3);
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(Intent.createChooser(shareIntent, "Share This App"));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, context.getResources().getString(R.string.toast_msg), Toast.LENGTH_LONG).show();
        }
    }

    // Maps the prefix of a saved file's name to the app the video came from.
    private static String getSourceName(String filename) {
        // Star and dash forms both match for 1, 2, 3, 5 and 6, but only the dash form matches for
        // 7 and 8. Any other prefix, including the empty tail that renameVideoFile gives on
        // failure, yields an empty label.
        if (filename.startsWith("*1") || filename.startsWith("-1")) {
            return "tiktok";
        }
        if (filename.startsWith("*2") || filename.startsWith("-2")) {
            return "vigo";
        }
        if (filename.startsWith("*3") || filename.startsWith("-3")) {
            return "like";
        }
        if (filename.startsWith("*5") || filename.startsWith("-5")) {
            return "insta";
        }
        if (filename.startsWith("*6") || filename.startsWith("-6")) {
            return "fb";
        }
        if (filename.startsWith("-7")) {
            return "twitter";
        }
        if (filename.startsWith("-8")) {
            return "pinterest";
        }
        return "";
    }

    /**
     * Opens this app's own store listing, trying the market scheme first and then the web page.
     * The final toast goes through the main-thread handler, so this may be called off the main
     * thread.
     */
    public static void openPlayStoreListing(Activity activity) {
        try {
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (Exception e) {
            try {
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
            } catch (Exception ex) {
                showToastOnMainThread(activity, activity.getResources().getString(R.string.toast_msg));
            }
        }
    }

    /**
     * Lists, newest first, files ending in the holo suffix from a folder made by appending the
     * epmd and syt resources directly to the external storage path, so those resources must carry
     * their own separators. Files here are neither moved nor registered, and a missing folder
     * gives an empty list.
     */
    public static ArrayList<VideoInfo> loadStatusVideos(AppCompatActivity activity) {
        ArrayList<VideoInfo> videoDataList = new ArrayList();
        String statusPath = Environment.getExternalStorageDirectory().getPath() + activity.getResources().getString(R.string.epmd) + activity.getResources().getString(R.string.syt);
        try {
            File statusDir = new File(statusPath);
            if (statusDir.exists() && statusDir.isDirectory()) {
                File[] files = statusDir.listFiles();
                ArrayList<File> fileList = new ArrayList(Arrays.asList(files));
                // LASTMODIFIED_REVERSE puts the most recently modified file first.
                Collections.sort(fileList, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
                for (File file : fileList) {
                    if (file.getName().endsWith(activity.getResources().getString(R.string.holo))) {
                        String absolutePath = file.getAbsolutePath();
                        String name = file.getName();
                        videoDataList.add(new VideoInfo(absolutePath, name));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoDataList;
    }

    /**
     * Adds a file to the media store. On KitKat and later, the state type goes to the video table
     * and the estate type to the audio table, each followed by a scan; any other type does
     * nothing. Older releases get a scan broadcast instead. A null context or file is ignored, and
     * a null mimeType throws inside the try and is swallowed.
     */
    public static void registerMediaFile(Context context, File file, String mimeType) {
        if (context != null && file != null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (mimeType.equals(context.getResources().getString(R.string.state))) {
                        ContentValues contentValues = new ContentValues();
                        // _data, mime_type and date_added are media-store columns; date_added is
                        // filled from System.currentTimeMillis.
                        contentValues.put("_data", file.getAbsolutePath());
                        contentValues.put("mime_type", mimeType);
                        contentValues.put("date_added", Long.valueOf(System.currentTimeMillis()));
                        // The list registers its files on every load, so an earlier row is replaced.
                        context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data= ?", new String[]{file.getAbsolutePath()});
                        // Inserted after the delete, so one row per path remains, and then scanned
                        // by path.
                        context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                        scanFile(context, file.getAbsolutePath());
                    }
                    if (mimeType.equals(context.getResources().getString(R.string.estate))) {
                        ContentValues contentValues2 = new ContentValues();
                        contentValues2.put("_data", file.getAbsolutePath());
                        contentValues2.put("mime_type", mimeType);
                        contentValues2.put("date_added", Long.valueOf(System.currentTimeMillis()));
                        context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues2);
                        // The audio scan passes an explicit mime type, unlike the video scan
                        // through scanFile, which passes none.
                        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"audio/mp3"}, null);
                        return;
                    }
                    return;
                }
                context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens a mail chooser addressed to the developer_mail resource, with folder_name as the
     * subject. The body names the installed versionCode, device maker, model and Android release.
     */
    public static void sendFeedbackEmail(SApp activity) {
        String[] TO = new String[]{activity.getResources().getString(R.string.developer_mail)};
        Intent emailIntent = new Intent("android.intent.action.SEND");
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("text/plain");
        emailIntent.putExtra("android.intent.extra.EMAIL", TO);
        emailIntent.putExtra("android.intent.extra.SUBJECT", activity.getResources().getString(R.string.folder_name));
        String versionName = "vNA";
        try {
            // Builds "v" plus the versionCode, so code 42 gives v42; if the package lookup fails,
            // the text stays vNA.
            versionName = "v" + activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        emailIntent.putExtra("android.intent.extra.TEXT", "Video Downloader for TikTok : Build Version : 50 ---- " + versionName + " " + Build.MANUFACTURER + " " + Build.MODEL + " running Android " + Build.VERSION.RELEASE + "\n----------------------------------------------------------------\n\n\n");
        try {
            activity.startActivity(Intent.createChooser(emailIntent, "Send mail"));
        } catch (Exception e3) {
            // Shown when no app can take the chooser's intent.
            Toast.makeText(activity, R.string.toast_msg2, Toast.LENGTH_SHORT).show();
        }
    }

    // Replaces '*' markers in the file name with '-' and returns the name from the last '-' on.
    private static String renameVideoFile(AppCompatActivity activity, String path, String filename) {
        // Returns "" when no dash lies past index 0, or on any failure. Without a star only the
        // given name is searched, so -1ab.mp4 finds its dash at index 0 and gives "", while
        // ab-1c.mp4 gives -1c.mp4.
        int dashIndex;
        try {
            int starIndex = path.lastIndexOf("*");
            // Any star found in the path leads to the rename branch, but only the stars in the
            // file name are replaced.
            if (starIndex != -1 && path.substring(starIndex).startsWith("*")) {
                try {
                    File videoFile = new File(path);
                    File parentDir = videoFile.getParentFile();
                    File newVideoFile = new File(parentDir, filename.replace("*", "-"));
                    newVideoFile.exists();
                    // The renameTo result is not checked; loadVideoList detects the move by
                    // testing whether the old file still exists.
                    videoFile.renameTo(newVideoFile);
                    MediaScannerConnection.scanFile(activity, new String[]{newVideoFile.getPath()}, new String[]{"video/mp4"}, null);
                    // The dash is searched in the whole new path, so a dash in a folder name is
                    // found only when the file name itself has none.
                    dashIndex = String.valueOf(newVideoFile).lastIndexOf("-");
                    if (dashIndex > 0) {
                        return String.valueOf(newVideoFile).substring(dashIndex);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    dashIndex = filename.lastIndexOf("-");
                    if (dashIndex > 0) {
                        return filename.substring(dashIndex);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        return "";
    }

    /**
     * Asks the scanner to read one path; the empty callback means nothing waits for the scan to
     * finish.
     */
    private static void scanFile(Context context, String path) {
        try {
            MediaScannerConnection.scanFile(context, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String scannedPath, Uri uri) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the "again" toast to the main looper, so this can be called from any thread.
     */
    public static void showTryAgainToast(Context context) {
        try {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, context.getResources().getString(R.string.again), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openDeveloperPage(AppCompatActivity activity) {
        try {
            // Opens the developer page on the store by web URL; when no activity takes it, the
            // start throws and the catch shows a toast.
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID")));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, activity.getResources().getString(R.string.toast_msg), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Inflates the how-to layout into a transparent AlertDialog whose howOk button closes it.
     * Showing and dismissing are both skipped once the activity is finishing, which avoids window
     * errors on a closing screen.
     */
    public static void showHowToDialog(SApp stActivity) {
        try {
            View dialogView = LayoutInflater.from(stActivity).inflate(R.layout.howdialoguse, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(stActivity);
            // create is called before setView, so the view is set on the built dialog rather than
            // on the builder.
            AlertDialog alertDialog = builder.create();
            alertDialog.setView(dialogView);
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogView.findViewById(R.id.howOk).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!stActivity.isFinishing() && alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                }
            });
            if (!stActivity.isFinishing()) {
                try {
                    alertDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Moves every file ending in the holo suffix from the path_name root into the audio or video
     * subfolder, newest first, and registers each file at its new place. A move that fails, for
     * instance because a file of that name already sits in the target, is logged and the next file
     * is tried.
     */
    private static void moveVideosToMediaDir(Context context, boolean isAudio, String mimeType) {
        try {
            File sourceFolder = new File(Environment.getExternalStorageDirectory() + "/" + context.getResources().getString(R.string.path_name) + "/");
            if (sourceFolder.exists() && sourceFolder.isDirectory()) {
                File[] files = sourceFolder.listFiles();
                ArrayList<File> fileList = new ArrayList(Arrays.asList(files));
                Collections.sort(fileList, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
                for (File file : fileList) {
                    if (file.getName().endsWith(context.getResources().getString(R.string.holo))) {
                        try {
                            // The true argument lets FileUtils create the target folder.
                            // buildMediaDirectory is called again for the registration path, and a
                            // null result makes the move throw, which is caught for that file
                            // alone.
                            FileUtils.moveFileToDirectory(file, buildMediaDirectory(context, isAudio), true);
                            registerMediaFile(context, new File(buildMediaDirectory(context, isAudio), file.getName()), mimeType);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Appends to the caller's list, and returns that same list, one AudioItem for each plain file
     * in the audio folder whose name ends with the hjk suffix, newest first. The list is never
     * cleared, so a second call with the same list repeats entries. A null folder is caught, and
     * the list comes back unchanged.
     */
    public static ArrayList<AudioItem> listRecentFiles(ArrayList<AudioItem> fileList, Context context) {
        File directory = buildMediaDirectory(context, true);
        try {
            File[] flist = directory.listFiles();
            if (flist != null && flist.length > 0) {
                // Newest files first
                Arrays.sort(flist, new Comparator() {
                    @Override
                    public int compare(Object f1, Object f2) {
                        // A larger lastModified sorts earlier and equal times compare as 0. For
                        // example, times 200 and 100 give -1, so the 200 file leads.
                        if (((File) f1).lastModified() > ((File) f2).lastModified()) {
                            return -1;
                        }
                        return ((File) f1).lastModified() < ((File) f2).lastModified() ? 1 : 0;
                    }
                });
            }
            if (flist != null) {
                for (File file : flist) {
                    // Subfolders are skipped even when their names end with the suffix.
                    if (file.isDirectory()) {
                        continue;
                    } else if (file.getName().endsWith(context.getResources().getString(R.string.hjk))) {
                        AudioItem audioItem = new AudioItem();
                        audioItem.setTitle(file.getName());
                        audioItem.setUrl(file.getAbsolutePath());
                        fileList.add(audioItem);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileList;
    }

    /**
     * Same three-step chain as openWhatsApp for another package, but started without a request
     * code.
     */
    public static void openTikTok(Activity activity) {
        try {
            activity.startActivity(activity.getPackageManager().getLaunchIntentForPackage("com.zhiliaoapp.musically"));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.zhiliaoapp.musically")));
            } catch (Exception e1) {
                try {
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.zhiliaoapp.musically")));
                } catch (Exception e4) {
                    Toast.makeText(activity, R.string.tik_tok_msg, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Like shareFile, but setPackage limits the send to one app and no subject or text is added.
     * If that app is absent the chooser has no target; a failure to build the URI ends in the
     * toast.
     */
    public static void shareToInstagram(File videoFile, Context context, String mimeType) {
        try {
            Uri contentUri = FileProvider.getUriForFile(context, context.getString(R.string.file_provider_authority), videoFile);
            Intent shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.setType(mimeType);
            shareIntent.setPackage("com.instagram.android");
            shareIntent.putExtra("android.intent.extra.STREAM", contentUri);
            shareIntent.addFlags(3);
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(Intent.createChooser(shareIntent, "Choose one..."));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, context.getResources().getString(R.string.toast_msg), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Tries urlScheme, then fallbackUrl only if something resolves it. The toast shows only when
     * the fallback throws, so an unresolved fallback ends silently.
     */
    public static void openUrlWithFallback(Context context, String urlScheme, String fallbackUrl) {
        try {
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(urlScheme)));
        } catch (Exception e) {
            try {
                Intent fallbackIntent = new Intent("android.intent.action.VIEW", Uri.parse(fallbackUrl));
                if (fallbackIntent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(fallbackIntent);
                }
            } catch (Exception e1) {
                Toast.makeText(context, context.getResources().getString(R.string.toast_msg), Toast.LENGTH_LONG).show();
                e1.printStackTrace();
            }
        }
    }

    /**
     * Removes a path's media-store row: the state type from the video table, the estate type from
     * audio, and every other type from images. Before KitKat it sends a mounted broadcast for the
     * file instead. Errors, including a null mimeType or file, are only logged.
     */
    public static void deleteMediaEntry(Context context, File file, String mimeType) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (mimeType.equals(context.getResources().getString(R.string.state))) {
                    context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data= ?", new String[]{file.getAbsolutePath()});
                } else {
                    context.getContentResolver().delete(mimeType.equals(context.getResources().getString(R.string.estate)) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data= ?", new String[]{file.getAbsolutePath()});
                }
            } else {
                context.sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED", Uri.fromFile(file)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends several URIs in one SEND_MULTIPLE chooser typed with the state resource; an empty list
     * shows the select_item toast and stops. The URIs are copied into a new list before going into
     * the intent, and the chooser title counts them, so three give "Share 3 Video".
     */
    public static void shareMultipleVideos(Context context, ArrayList<Uri> uriList) {
        try {
            if (uriList.size() < 1) {
                Toast.makeText(context, R.string.select_item, Toast.LENGTH_SHORT).show();
                return;
            }
            ArrayList<Uri> files = new ArrayList();
            Iterator it = uriList.iterator();
            while (it.hasNext()) {
                files.add((Uri) it.next());
            }
            Intent shareIntent = new Intent();
            shareIntent.setAction("android.intent.action.SEND_MULTIPLE");
            shareIntent.putExtra("android.intent.extra.SUBJECT", context.getResources().getString(R.string.folder_name) + " Videos share");
            shareIntent.setType(context.getResources().getString(R.string.state));
            shareIntent.putExtra("android.intent.extra.TEXT", context.getResources().getString(R.string.share_msg) + "\n " + "https://play.google.com/store/apps/details?id=" + context.getPackageName());
            shareIntent.putParcelableArrayListExtra("android.intent.extra.STREAM", files);
            shareIntent.addFlags(3);
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(Intent.createChooser(shareIntent, "Share " + files.size() + " Video"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toasts from any thread by posting to the main looper; the context must still be usable when
     * the post runs.
     */
    public static void showToastOnMainThread(Context context, String msg) {
        try {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isFinishing is checked when the post runs, not when it is queued, so a screen that closes in
     * between shows nothing.
     */
    public static void showToastIfActive(AppCompatActivity activity, String msg) {
        try {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isFinishing()) {
                        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Main-thread toast with the connection resource text, usable from background threads.
     */
    public static void showConnectionError(Context context) {
        try {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, context.getResources().getString(R.string.connection), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Long snackbar whose retry action only dismisses it. The listener captures the snackbar
     * itself, so the snackbar must exist before setAction.
     */
    public static void showCheckConnectionSnackbar(View v) {
        try {
            Snackbar snackbar = Snackbar.make(v, R.string.check_conn, Snackbar.LENGTH_LONG);
            snackbar.setAction(R.string.retry, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    snackbar.dismiss();
                }
            });
            snackbar.setActionTextColor(Color.WHITE);
            snackbar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same chain as openUrlWithFallback, started from an Activity.
     */
    public static void openActivityUrl(Activity activity, String urlScheme, String fallbackUrl) {
        try {
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(urlScheme)));
        } catch (Exception e) {
            try {
                Intent fallbackIntent = new Intent("android.intent.action.VIEW", Uri.parse(fallbackUrl));
                if (fallbackIntent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(fallbackIntent);
                }
            } catch (Exception ex) {
                Toast.makeText(activity, activity.getResources().getString(R.string.toast_msg), Toast.LENGTH_LONG).show();
                ex.printStackTrace();
            }
        }
    }

    /**
     * Opens the store page for the given package: the market scheme first, then the web page only
     * if something resolves it. The toast shows only when that fallback throws.
     */
    public static void openAppListing(AApp app, String packageName) {
        try {
            app.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName)));
        } catch (Exception e) {
            try {
                Intent fallbackIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                if (fallbackIntent.resolveActivity(app.getPackageManager()) != null) {
                    app.startActivity(fallbackIntent);
                }
            } catch (Exception ex) {
                Toast.makeText(app, R.string.toast_msg, Toast.LENGTH_LONG).show();
                ex.printStackTrace();
            }
        }
    }

    /**
     * Same flow as showHowToDialog with the app_custome layout and tipOk button, except the whole
     * build is skipped when the activity is already finishing.
     */
    public static void showTipDialog(SApp stActivity) {
        try {
            if (!stActivity.isFinishing()) {
                View dialogView = LayoutInflater.from(stActivity).inflate(R.layout.app_custome, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(stActivity);
                AlertDialog alertDialog = builder.create();
                alertDialog.setView(dialogView);
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialogView.findViewById(R.id.tipOk).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!stActivity.isFinishing()) {
                            if (alertDialog != null && alertDialog.isShowing()) {
                                alertDialog.dismiss();
                            }
                        }
                    }
                });
                if (!stActivity.isFinishing()) {
                    try {
                        alertDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public static void showColoredSnackbar(String msg, View view, int source, String suffix, int color) {
        try {
            // Joins msg, the name ShareHelper.getAppName gives for source, and suffix with no
            // separators, so callers supply their own spacing.
            Snackbar snackbar = Snackbar.make(view, msg + ShareHelper.getAppName(source) + suffix, Snackbar.LENGTH_LONG);
            // Sets the snackbar view's background to the given color.
            snackbar.getView().setBackgroundColor(color);
            snackbar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Base64-decodes the input, decrypts it with AES/ECB/PKCS5Padding under secretKey, and decodes
     * the bytes with the platform charset. Any failure, such as an unset key, wrong key length,
     * bad Base64 or bad padding, gives an empty string, so callers cannot tell an empty plaintext
     * from an error.
     */
    public static String decryptString(String encrypted) {
        byte[] decryptedBytes = null;
        try {
            Key keySpec = new SecretKeySpec(secretKey.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            decryptedBytes = cipher.doFinal(Base64.decode(encrypted.getBytes(), Base64.DEFAULT));
        } catch (Exception e) {
        }
        return decryptedBytes != null ? new String(decryptedBytes) : "";
    }

    /**
     * Shows a title-less, transparent rate dialog unless the activity is finishing. Moving the bar
     * stores its whole-star value in lastRating and sets a label. The rate button opens the store
     * listing above 3 stars or toasts rate_msg otherwise, then closes the dialog and stores rate
     * 1. Cancel closes it and stores 0 unless 1 was already stored.
     */
    public static void showRateDialog(AppCompatActivity activity, AppPreferences appPreferences) {
        try {
            if (!activity.isFinishing()) {
                Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.rate_dialog);
                RatingBar ratingBar = dialog.findViewById(R.id.ratingBar);
                final mainModel tvRatingScale = dialog.findViewById(R.id.tvRatingScale);
                dialog.findViewById(R.id.rlRate).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The rating is truncated to int, so 4.5 stars counts as 4 and opens the
                        // store, while 3.5 counts as 3 and only toasts.
                        if (lastRating > 3) {
                            openPlayStoreListing(activity);
                        } else {
                            showToastOnMainThread(activity, activity.getString(R.string.rate_msg));
                        }
                        if (!activity.isFinishing() && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        appPreferences.setRate(1);
                    }
                });
                dialog.findViewById(R.id.rlCancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!activity.isFinishing() && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // Keeps an earlier 1, so cancelling never undoes a past rating; any other
                        // stored value becomes 0.
                        if (appPreferences.getRate() == 1) {
                            appPreferences.setRate(1);
                        } else {
                            appPreferences.setRate(0);
                        }
                    }
                });
                ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                        // This number is always overwritten by the switch below, since every case
                        // sets text.
                        tvRatingScale.setText(String.valueOf(rating));
                        MediaHelper.lastRating = (int) ratingBar.getRating();
                        // The cast truncates half stars, so 2.5 gives case 2; values outside 0 to
                        // 5 clear the label.
                        switch ((int) ratingBar.getRating()) {
                            case 0:
                                tvRatingScale.setText("slide to rate your experience!");
                                return;
                            case 1:
                                tvRatingScale.setText("Hated it ☹️");
                                return;
                            case 2:
                                tvRatingScale.setText("Disliked it \ud83d\ude10");
                                return;
                            case 3:
                                tvRatingScale.setText("It was ok \ud83d\ude42");
                                return;
                            case 4:
                                tvRatingScale.setText("Liked It \ud83d\ude03");
                                return;
                            case 5:
                                tvRatingScale.setText("Loved It \ud83d\ude0d");
                                return;
                            default:
                                tvRatingScale.setText("");
                                return;
                        }
                    }
                });
                if (!activity.isFinishing()) {
                    try {
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Builds len characters, each picked by a new Random from 37 digits and lowercase letters; a
     * len of 0 or less gives an empty string.
     */
    public static String randomString(int len) {
        char[] chars = "0123abcdefghijklm4567nopqrstuvwxyz890".toCharArray();
        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < len; i++) {
            sb.append(chars[random.nextInt(chars.length)]);
        }
        return sb.toString();
    }
}
