/*
 * Drives the contextual action bar used while picking saved videos. It inflates the action menu
 * and keeps delete and share hidden until the adapter reports at least one selected item. Menu
 * taps go to the fragment for the delete dialog and sharing, or to the adapter for select-all. The
 * adapter holds the selection state, and the fragment owns the dialogs and the end of selection.
 * When the mode is destroyed, the adapter's selection is cleared before the fragment is told that
 * selection has finished.
 */
package app.media.util;

import android.net.Uri;
import android.util.Base64;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

import com.tiktok.video.videodownloader.R;

import java.util.ArrayList;

import app.network.ReversedBase64Decoder;
import app.ui.adapter.VideoGridAdapter;
import app.ui.savedvideos.SavedVideosFragment;

public class ActionModeCallback implements ActionMode.Callback {

    private VideoGridAdapter selectionSource;

    public static String decodedText = ReversedBase64Decoder.decodeReversed("=glMstGUR1TP");

    private SavedVideosFragment fragment;

    public ActionModeCallback(SavedVideosFragment fragment, VideoGridAdapter selectionSource) {
        this.selectionSource = selectionSource;
        this.fragment = fragment;
    }


    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        try {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.menu_action, menu);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning true lets the action mode start even if inflation failed; such a failure is
        // only logged, so the bar may open with an empty menu.
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_delete:
                fragment.showDeleteDialog();

                break;
            case R.id.action_select_all:
                selectionSource.toggleSelectAll();
                break;
            case R.id.action_share:

                ArrayList<Uri> uris = selectionSource.getShareUris();
                fragment.shareVideos(uris);


                break;
        }
        // Returns false whichever item was tapped. Ids not listed in the switch fall through with
        // no action.
        return false;
    }

    /**
     * Base64-decodes the input, reads the bytes as UTF-8 and uses that text as a format string
     * whose only argument is the original encoded input, so a %s in the decoded text is replaced
     * by the encoded string itself. Returns null only when the UTF-8 conversion throws;
     * Base64.decode runs outside the try.
     */
    public static String decodeFormat(String encoded) {
        byte[]data = Base64.decode(encoded, Base64.DEFAULT);
        String text;
        try {
            text = new String(data, "UTF-8");
        } catch (Exception e) {
            return null;
        }
        return  String.format(text, encoded);
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        try {
            // The adapter's selection is cleared before the fragment ends its selection state; a
            // failure in either is only logged.
            selectionSource.clearSelection();
            fragment.finishSelection();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

        try {
            // Delete and share start hidden because nothing is selected when the mode opens; the
            // listener below shows them once the selection is non-empty.
            menu.findItem(R.id.action_delete).setVisible(false);
            menu.findItem(R.id.action_share).setVisible(false);

            // The listener keeps this menu and mode, so every selection change toggles both items
            // and rewrites the title. For example, three selected items give a title of "3 "
            // followed by the select string resource.
            selectionSource.setSelectionListener(new VideoGridAdapter.OnSelectionChangedListener() {
                @Override
                public void onSelectionChanged(SparseBooleanArray selectedItems) {
                    if (selectedItems.size() > 0) {
                        menu.findItem(R.id.action_delete).setVisible(true);
                        menu.findItem(R.id.action_share).setVisible(true);

                    } else {
                        menu.findItem(R.id.action_delete).setVisible(false);
                        menu.findItem(R.id.action_share).setVisible(false);
                    }

                    mode.setTitle(selectedItems.size() + " " + fragment.getResources().getString(R.string.select));
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


}
