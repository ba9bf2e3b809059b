/*
 * Builds two custom dialogs on AppCompat AlertDialog with a transparent window background.
 * showLockDialog inflates a grid of app tiles: a tile whose preference flag equals 1 gets that
 * app's icon and opens the app's package through ShareHelper, and otherwise passes the dialog, the
 * tile's number and the listener to HackyItem.dismissAndStart. Two tiles skip that choice.
 * showNoteDialog picks its text by type and, when OK is pressed for any type except 0, reports the
 * type through listener.onStep. Both show only while the activity is not finishing, and exceptions
 * during setup are printed instead of thrown.
 */
package app.cardShape;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.tiktok.video.videodownloader.R;

import d.a.a.a.launch.StepListener;
import app.media.util.MediaHelper;
import app.prefs.AppPreferences;
import app.unlock.ShareHelper;
import app.ui.custom.HackyItem;
import j.n.k.x.item.mainModel;

public class ShareDialogs {
   public void showLockDialog(final AppCompatActivity activity, final AppPreferences appPrefs, final StepListener listener) {
       // The whole setup sits in one try, so an inflation, lookup or cast failure prints a stack
       // trace and no dialog appears.
       try {
           final View dialoglayout = LayoutInflater.from(activity).inflate(R.layout.lock_dialog, null);

           final androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(activity).create();
           dialog.setView(dialoglayout);
           // The transparent window background leaves only the inflated layout's own background
           // visible.
           dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

           // A flag equal to 1 swaps the tile's image for that app's icon; the same flag later
           // decides whether tapping the tile opens the app or goes through HackyItem.
           if (appPrefs.getVItem() == 1) {
               ((AppCompatImageView) dialoglayout.findViewById(R.id.lcVg)).setImageResource(R.drawable.vigo);
           }

           if (appPrefs.getLItem() == 1) {
               ((AppCompatImageView) dialoglayout.findViewById(R.id.lcLK)).setImageResource(R.drawable.likee);
           }

           if (appPrefs.getIItem() == 1) {
               ((AppCompatImageView) dialoglayout.findViewById(R.id.lcIG)).setImageResource(R.drawable.insta);
           }

           if (appPrefs.getFItem() == 1) {
               ((AppCompatImageView) dialoglayout.findViewById(R.id.lcFB)).setImageResource(R.drawable.fb);
           }

           if (appPrefs.getTItem() == 1) {
               ((AppCompatImageView) dialoglayout.findViewById(R.id.lcTw)).setImageResource(R.drawable.twiter);
           }

           if (appPrefs.getPItem() == 1) {
               ((AppCompatImageView) dialoglayout.findViewById(R.id.lcPi)).setImageResource(R.drawable.pin);
           }

           dialoglayout.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {

               @Override
               public void onClick(View view) {
                   // Dismisses only while the activity is alive and the dialog is visible, so a
                   // second tap or a closing activity does nothing.
                   if (!activity.isFinishing() && dialog.isShowing()) {
                       dialog.dismiss();
                   }
               }
           });


           // Tile lc1 has no flag check: it always dismisses and calls MediaHelper.openTikTok, and
           // any exception is printed.
           dialoglayout.findViewById(R.id.lc1).setOnClickListener(new View.OnClickListener() {

               @Override
               public void onClick(View view) {
                   if (!activity.isFinishing()) {
                       try {
                           dialog.dismiss();
                           MediaHelper.openTikTok(activity);
                       } catch (Exception e) {
                           e.printStackTrace();
                       }

                   }
               }
           });

           // The number passed to HackyItem equals the tile's index (2 here, 3 for lc3, up to 8
           // for lc8).
           dialoglayout.findViewById(R.id.lc2).setOnClickListener(new View.OnClickListener() {

               @Override
               public void onClick(View view) {
                   if (appPrefs.getVItem() == 1) {
                       // The dialog goes to ShareHelper.openApp together with the package name of
                       // the app to open.
                       new ShareHelper().openApp(activity, dialog, "com.ss.android.ugc.boom");
                   } else {
                       new HackyItem(activity).dismissAndStart(activity, dialog, 2, listener);
                   }
               }
           });

           dialoglayout.findViewById(R.id.lc3).setOnClickListener(new View.OnClickListener() {

               @Override
               public void onClick(View view) {
                   if (appPrefs.getLItem() == 1) {
                       new ShareHelper().openApp(activity, dialog, "video.like");
                   } else {
                       new HackyItem(activity).dismissAndStart(activity, dialog, 3, listener);
                   }
               }
           });

           // Tile lc4 has no flag check: it always dismisses and calls listener.onFinished. A null
           // listener raises an exception here, which is caught and printed.
           dialoglayout.findViewById(R.id.lc4).setOnClickListener(new View.OnClickListener() {

               @Override
               public void onClick(View view) {
                   if (!activity.isFinishing()) {
                       try {
                           dialog.dismiss();
                           listener.onFinished();
                       } catch (Exception e) {
                           e.printStackTrace();
                       }

                   }
               }
           });

           dialoglayout.findViewById(R.id.lc5).setOnClickListener(new View.OnClickListener() {

               @Override
               public void onClick(View view) {
                   if (appPrefs.getIItem() == 1) {
                       new ShareHelper().openApp(activity, dialog, "com.instagram.android");
                   } else {
                       new HackyItem(activity).dismissAndStart(activity, dialog, 5, listener);
                   }
               }
           });

           dialoglayout.findViewById(R.id.lc6).setOnClickListener(new View.OnClickListener() {

               @Override
               public void onClick(View view) {
                   if (appPrefs.getFItem() == 1) {
                       new ShareHelper().openApp(activity, dialog, "com.facebook.katana");
                   } else {
                       new HackyItem(activity).dismissAndStart(activity, dialog, 6, listener);
                   }
               }
           });

           dialoglayout.findViewById(R.id.lc7).setOnClickListener(new View.OnClickListener() {

               @Override
               public void onClick(View view) {
                   if (appPrefs.getTItem() == 1) {
                       new ShareHelper().openApp(activity, dialog, "com.twitter.android");
                   } else {
                       new HackyItem(activity).dismissAndStart(activity, dialog, 7, listener);
                   }
               }
           });

           dialoglayout.findViewById(R.id.lc8).setOnClickListener(new View.OnClickListener() {

               @Override
               public void onClick(View view) {
                   if (appPrefs.getPItem() == 1) {
                       new ShareHelper().openApp(activity, dialog, "com.pinterest");
                   } else {
                       new HackyItem(activity).dismissAndStart(activity, dialog, 8, listener);
                   }
               }
           });

           // The note link always takes the HackyItem path with step 0, a number no tile uses.
           dialoglayout.findViewById(R.id.note).setOnClickListener(new View.OnClickListener() {

               @Override
               public void onClick(View view) {
                   new HackyItem(activity).dismissAndStart(activity, dialog, 0, listener);
               }
           });


           // show has its own try because it can still throw after the isFinishing check, for
           // example when the window token is no longer valid.
           if (!activity.isFinishing()) {
               try {
                   dialog.show();
               } catch (Exception e) {
                   e.printStackTrace();
               }
           }


       } catch (Exception e) {
           e.printStackTrace();
       }
   }

    /**
     * type selects the content. Type 0 hides the back button, sets the OK text, the note title and
     * the beta text, and makes OK red. Types 7 and 8 show the shMsg text, and any other type shows
     * the share_fea text.
     */
    public void showNoteDialog(final AppCompatActivity activity, final int type, final StepListener listener) {
       try {
           final View dialoglayout = LayoutInflater.from(activity).inflate(R.layout.note_dg, null);

           final androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(activity).create();
           dialog.setView(dialoglayout);
           dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


           if (type == 0) {
               dialoglayout.findViewById(R.id.back).setVisibility(View.GONE);
               ((mainModel) dialoglayout.findViewById(R.id.lcok)).setText(activity.getResources().getString((android.R.string.ok)));
               ((mainModel) dialoglayout.findViewById(R.id.title)).setText(activity.getResources().getString(R.string.note));
               ((mainModel) dialoglayout.findViewById(R.id.txttitle)).setText(activity.getResources().getString(R.string.beta));
               // Only type 0 restyles the OK button; other types keep the layout's default
               // background.
               dialoglayout.findViewById(R.id.lcok).setBackgroundResource(R.drawable.button_red);
           } else if (type == 7 || type == 8) {
               ((mainModel) dialoglayout.findViewById(R.id.txttitle)).setText(activity.getResources().getString(R.string.shMsg));
           } else {
               ((mainModel) dialoglayout.findViewById(R.id.txttitle)).setText(activity.getResources().getString(R.string.share_fea));
           }

           dialoglayout.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   // Back only closes the dialog and never calls the listener.
                   if (!activity.isFinishing() && dialog.isShowing()) {
                       dialog.dismiss();
                   }
               }
           });


           dialoglayout.findViewById(R.id.lcok).setOnClickListener(new View.OnClickListener() {

               @Override
               public void onClick(View view) {
                   if (!activity.isFinishing() && dialog.isShowing()) {
                       dialog.dismiss();
                       // Type 0 skips the callback, so listener may be null only for that type;
                       // any other type calls onStep with the same type value after the dialog is
                       // dismissed.
                       if (type != 0) {
                           listener.onStep(type);
                       }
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


       } catch (Exception e) {
           e.printStackTrace();
       }
   }
}
