/*
 * Shows the videos that MediaHelper loads in a three-column grid, and lets the user open, select,
 * share or delete them. An AsyncTask loads the list, and its result refills videoList in place, so
 * the adapter built in setupRecyclerView keeps the same list instance. The list reloads when the
 * view is created, when the player returns RESULT_OK with data, after a deletion, and on a
 * "Calling" broadcast. A tap opens VApp with the whole list and the tapped position, and every
 * fourth tap can go through a loading dialog and an ad first. A long press starts an action mode
 * built with this fragment and the adapter. onAttach must store an AppCompatActivity before
 * onViewCreated sets anything up, and onDestroyView dismisses the loading dialog, drops the
 * pending player open and unregisters the receiver.
 */
package app.ui.savedvideos;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.MApp;
import app.cardShape.CardContentView;
import app.cardShape.LinearGrowAnimator;
import app.cardShape.LinearShrinkAnimator;
import app.cardShape.ShapeItem;
import base.cardShape.ShapeTour;
import c.t.a.m.model.VideoLink;
import app.prefs.AppPreferences;
import app.prefs.DialogPreferences;
import app.ui.adapter.VideoGridAdapter;
import app.media.util.ActionModeCallback;
import app.media.util.MediaHelper;
import app.ui.custom.WrapContentItem;
import j.n.k.x.item.mainModel;

import com.exception.parsing.data.app.VApp;
import com.tiktok.video.videodownloader.R;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.util.ArrayList;

/**
 * Display the saved videos.
 */

public class SavedVideosFragment extends Fragment {

    private RecyclerView recyclerView;
    private VideoGridAdapter videoAdapter;
    /**
     * Non-null only while a selection action mode is running. While it is set, taps toggle
     * selection instead of opening the player; finishSelection sets it back to null.
     */
    private ActionMode actionMode;
    private LinearLayout emptyLayout;
    private AppCompatActivity activity;
    CallStateReceiver callStateReceiver;
    /**
     * The single list instance the adapter is built with. loadVideosAsync clears and refills it
     * rather than replacing it, openPlayer passes it to VApp, and deleteSelected reads entries by
     * selection key, so those keys must be positions in this list.
     */
    private ArrayList<VideoLink> videoList = new ArrayList<>();
    private View firstItemView;
    private AppPreferences prefs;
    DialogPreferences appPrefs;
    private FrameLayout contentLayout;
    /**
     * Counts direct opens since the last fourth-tap open. It runs from 0 to 3, and the tap that
     * sees 3 resets it to 0.
     */
    private int openClickCount;
    ProgressBar progressBar;
    /**
     * True until the first RESULT_OK from the player, so the rate dialog is considered at most
     * once per fragment instance.
     */
    private boolean firstLaunch = true;
    /**
     * Read from AppPreferences in onViewCreated. Only the value 0 lets onActivityResult offer the
     * rate dialog.
     */
    private int rateState = 0;
    /**
     * Starts as "show", so the ad flow stays on if reading the preference fails. A null from
     * getShowAd sends every fourth tap to openPlayer instead.
     */
    private String viewMode = "show";
    /**
     * Built on the first showRateDialog call and kept; later calls only show it again.
     */
    private Dialog rateDialog;
    /**
     * Whole-star rating from the rating bar, truncated by an int cast. Above 3, the rate button
     * opens the store listing; otherwise it shows a toast.
     */
    int selectedRating;

    /**
     * The loading dialog of the ad flow. While it is showing, further openPlayerWithAd calls
     * return at once, so taps don't stack delayed opens.
     */
    AlertDialog progressDialog;
    /**
     * Created in onViewCreated. The delayed player open is posted on this handler so onDestroyView
     * can remove it.
     */
    Handler handler;
    Runnable dismissDialogTask;


    /**
     * Flips one position in the adapter's selection and puts the new count in the action mode
     * title. For example, toggling a second item on shows "2 selected".
     */
    private void toggleItemSelection(int position) {
        try {
            videoAdapter.toggleSelection(position);
            if (actionMode != null) {
                actionMode.setTitle(videoAdapter.getSelectedCount() + " selected");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the full list and the index to VApp under request code 100. onActivityResult acts only
     * on that same code with RESULT_OK.
     */
    private void openPlayer(int position) {
        Intent vIntent = new Intent(activity, VApp.class);
        vIntent.putParcelableArrayListExtra("extra_list", videoList);
        vIntent.putExtra("extra_position", position);
        startActivityForResult(vIntent, 100);
    }
    /**
     * Shows a transparent loading dialog that can't be cancelled. After 1000 ms the dialog is
     * dismissed and the player opens, and 500 ms after that an ad is shown: MApp's download ad if
     * it has loaded, otherwise a UnityAds ad if any of the three placements is ready. If building
     * the dialog throws, the inner catch swallows it and the delayed open is still posted. If the
     * activity is finishing, nothing happens at all.
     */
    private void openPlayerWithAd(final int position) {

        try {
            if (!activity.isFinishing()) {

                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        return;
                    }
                    LayoutInflater inflater = LayoutInflater.from(activity);
                    View dialogView = inflater.inflate(R.layout.prg_layout, null);
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                    progressDialog = dialogBuilder.create();
                    progressDialog.setView(dialogView);
                    progressDialog.setCancelable(false);
                    progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    progressDialog.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                dismissDialogTask = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Dismiss the progress dialog and open VApp
                            if (!activity.isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // The player opens before the ad is posted, so the ad is shown over
                            // the player once VApp is up.
                            openPlayer(position);

                            try {
                                // A new local Handler, not the field one, so onDestroyView's
                                // removeCallbacksAndMessages does not remove this 500 ms ad task.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        if (MApp.getInstance().downloadAdLoaded) {
                                            MApp.getInstance().showDownloadAd(activity);
                                        } else {
                                            if (UnityAds.isReady("video") || UnityAds.isReady("rewardedVideo") || UnityAds.isReady("videoindi")) {
                                                UnityAds.show(activity);
                                            }
                                        }
                                    }
                                }, 500);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            // If the dismissal part throws, the tap still reaches the player
                            // through this call.
                            openPlayer(position);
                            e.printStackTrace();
                        }
                    }
                };

                // The player opens 1000 ms after the tap. This runs on the field handler, whose
                // pending callbacks onDestroyView() clears.
                handler.postDelayed(dismissDialogTask, 1000);
            }

        } catch (Exception e) {
            // Fallback for a failure outside the inner try blocks: it dismisses any showing dialog
            // and opens the player directly.
            try {
                if (!activity.isFinishing() && progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            openPlayer(position);
            e.printStackTrace();
        }

    }

    /**
     * Ends any running selection whenever the visibility hint changes, for example when the user
     * pages away, before passing the value to the superclass.
     */
    @Override
    public void setUserVisibleHint(boolean isVisible) {

        try {
            if (actionMode != null) {
                actionMode.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.setUserVisibleHint(isVisible);
    }

    /**
     * Starts the support action mode only when none is running and switches the adapter into
     * selection mode. The title shows the adapter's current selected count, so a second long press
     * only refreshes the title.
     */
    private void startSelection(int position) {

        try {
            if (actionMode == null) {
                actionMode = activity.startSupportActionMode(new ActionModeCallback(this, videoAdapter));
                videoAdapter.setSelectionMode(true);
            }
            if (actionMode != null) {
                actionMode.setTitle(videoAdapter.getSelectedCount() + " selected");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates the fragment with an empty arguments Bundle; nothing is read from it.
     */
    public static SavedVideosFragment newInstance() {

        SavedVideosFragment fragment = new SavedVideosFragment();
        Bundle args = new Bundle();
        try {
            fragment.setArguments(args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    /**
     * Inflates frag_itemlist. onViewCreated finds the progress bar, content, empty and recycler
     * views in this layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.frag_itemlist, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // activity is set in onAttach(Context) only for an AppCompatActivity. Without it, no views,
        // receiver or item listeners are set up.
        if (activity != null) {

            try {

                // Ad init, the handler and both preference objects share one try block, so a
                // failure here leaves the later ones null. Their later uses sit inside try blocks
                // that only print the exception.
                MApp.getInstance().initDownloadAd();
                handler = new Handler();

                appPrefs = new DialogPreferences(activity);

                prefs = new AppPreferences(activity);
                rateState = prefs.getRate();
                viewMode = prefs.getShowAd();
            } catch (Exception e) {
                e.printStackTrace();
            }

            progressBar = view.findViewById(R.id.progress);

            contentLayout = view.findViewById(R.id.containLayout);

            emptyLayout = view.findViewById(R.id.emptyLayout);

            recyclerView = view.findViewById(R.id.recyclerViewSaved);

            // A "Calling" broadcast reloads the list. The receiver is unregistered in
            // onDestroyView().
            try {
                IntentFilter filter = new IntentFilter();
                filter.addAction("Calling");
                callStateReceiver = new CallStateReceiver();
                activity.registerReceiver(callStateReceiver, filter);
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Must run before reloadVideos and setClickListener, since both use the videoAdapter
            // it creates.
            setupRecyclerView();

            reloadVideos();

            // In selection mode a tap toggles the item; otherwise it opens the player, with the ad
            // flow on every fourth tap. A long press starts selection mode.
            videoAdapter.setClickListener(new VideoGridAdapter.OnItemActionListener() {
                @Override
                public void onItemClick(View view, int position) {

                    try {
                        if (actionMode != null) {
                            toggleItemSelection(position);
                        } else {
                            // Every fourth open goes through the ad flow when the view mode is "show"
                            if (openClickCount == 3) {
                                // A null viewMode or any value other than "show" opens the player
                                // directly, but the counter still resets.
                                if (viewMode != null && viewMode.equals("show")) {
                                    openPlayerWithAd(position);
                                } else {
                                    openPlayer(position);
                                }

                                openClickCount = 0;
                            } else {
                                // Example: starting at 0, the first three taps open directly and
                                // leave the count at 1, 2 and 3. The fourth tap sees 3, takes the
                                // ad branch if viewMode is "show", and resets the count to 0. Taps
                                // in selection mode don't move the count.
                                openPlayer(position);

                                openClickCount++;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onItemLongClick(View view, int position) {

                    try {
                        // A long press starts selection mode but doesn't toggle the pressed item
                        // here.
                        startSelection(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }

    }

    /**
     * Stores the context only when it is an AppCompatActivity. Otherwise activity stays null and
     * onViewCreated sets nothing up. The catch falls back to getActivity() cast to
     * AppCompatActivity.
     */
    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        try {
            if (context instanceof AppCompatActivity) {
                activity = (AppCompatActivity) context;
            }
        } catch (Exception e) {
            activity = (AppCompatActivity) getActivity();
            e.printStackTrace();
        }

    }

    /**
     * Acts only on player results, meaning code 100 with RESULT_OK. On the first such result, when
     * rateState is 0 and the dialog preference reads exactly "false", it shows the rate dialog.
     * firstLaunch is cleared either way, so later results skip this step. The list reloads only
     * when a data Intent came back; a null Intent leaves the grid as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (firstLaunch) {

                if (rateState == 0) {
                    if (appPrefs.getRateApp() != null) {
                        if (appPrefs.getRateApp().equals("false")) {
                            showRateDialog(activity);
                        }
                    }
                }
                firstLaunch = false;
            }
            if (data != null) {
                try {
                    data.getIntExtra("pos", 0);
                    reloadVideos();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Builds the adapter over the videoList instance itself, so a refill followed by
     * notifyDataSetChanged is enough to update the grid. WrapContentItem gets a span count of 3.
     */
    private void setupRecyclerView() {

        try {
            videoAdapter = new VideoGridAdapter(activity, videoList);
            RecyclerView.LayoutManager layoutManager = new WrapContentItem(activity, 3);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(videoAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Switches the adapter out of selection mode and drops the action mode, so the next tap opens
     * the player and the next long press starts a new mode. It does nothing if no mode is running.
     */
    public void finishSelection() {

        try {
            if (actionMode != null) {
                videoAdapter.setSelectionMode(false);
                actionMode = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs in two passes on a background thread. The first collects the URL of each selected
     * entry, and the second deletes each existing file and its media entry. A key beyond the
     * list's end throws inside the first try, and the paths gathered before it are still deleted.
     * Paths whose file doesn't exist are skipped.
     */
    @SuppressLint("StaticFieldLeak")
    private void deleteSelected(final SparseBooleanArray selection) {

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... unused) {

                ArrayList<String> pathsToDelete = new ArrayList<>();
                try {
                    // Walks the selection from the highest key down. The list the grid shows is
                    // only read here; onPostExecute reloads it on the main thread.
                    for (int i = selection.size() - 1; i >= 0; i--) {
                        if (selection.valueAt(i)) {
                            // Each selected entry's URL is kept as a file path. The files are
                            // deleted in a second pass.
                            pathsToDelete.add(videoList.get(selection.keyAt(i)).getUrl());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    for (String path : pathsToDelete) {
                        File file = new File(path);
                        if (file.exists()) {
                            file.delete();
                            // Passes the same R.string.state value that loadVideosAsync gives
                            // MediaHelper.loadVideoList.
                            MediaHelper.deleteMediaEntry(activity, file, activity.getResources().getString(R.string.state));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {

                super.onPostExecute(result);

                // Runs on the main thread after the files are gone. The reload replaces videoList
                // from storage, and this is when the grid loses the deleted items.
                reloadVideos();

            }
        }.execute();

    }

    /**
     * Asks for confirmation before deleting the adapter's selected items. With nothing selected,
     * Yes shows the delete_done toast and deletes nothing. Otherwise it starts the background
     * delete, shows a count toast such as "2 " followed by vid_de for two items, and finishes the
     * action mode. The whole dialog is skipped if the activity is finishing.
     */
    public void showDeleteDialog() {

        try {
            if (!activity.isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.delete_title);
                builder.setMessage(R.string.delete_desc);
                builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        SparseBooleanArray selected = videoAdapter.getSelectedItems();
                        if (selected.size() <= 0) {
                            MediaHelper.showToastIfActive(activity, getString(R.string.delete_done));

                        } else {
                            try {
                                deleteSelected(selected);
                                // The background delete has only just started here, so videoList
                                // still holds the old entries. The empty-layout check below sees
                                // that old size, and loadVideosAsync later sets the final
                                // visibility.
                                videoAdapter.notifyDataSetChanged();
                                MediaHelper.showToastIfActive(activity, selected.size() + " " + getString(R.string.vid_de));
                                try {
                                    if (actionMode != null) {
                                        actionMode.finish();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (videoList.size() > 0) {
                                    emptyLayout.setVisibility(View.GONE);
                                    if (videoList.isEmpty()) {
                                        emptyLayout.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    emptyLayout.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                        // Both buttons dismiss the dialog themselves, and only while the activity
                        // isn't finishing.
                        if (!activity.isFinishing()) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.no_), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        if (!activity.isFinishing()) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }

                    }
                });
                if (!activity.isFinishing()) {
                    try {
                        builder.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Passes the URIs to MediaHelper's share helper, then ends any running selection.
     */
    public void shareVideos(ArrayList<Uri> selected) {

        MediaHelper.shareMultipleVideos(activity, selected);
        try {
            if (actionMode != null) {
                actionMode.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each cleanup step has its own try, so a failure in one doesn't skip the others. This matters
     * when activity or handler is null because setup never ran. Removing callbacks here cancels a
     * pending 1000 ms player open.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (!activity.isFinishing()) {
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (callStateReceiver != null) {
                activity.unregisterReceiver(callStateReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared entry point for every reload. An exception thrown while starting the task is printed
     * and ignored.
     */
    private void reloadVideos() {
        try {
            loadVideosAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * MediaHelper.loadVideoList runs off the main thread with false and the R.string.state value.
     * Back on the main thread, the result replaces videoList's contents and hides the progress
     * bar. The content layout shows for a non-empty list and the empty layout for an empty one.
     * Only a non-empty result goes on to the tutorial check.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadVideosAsync() {

        new AsyncTask<Void, Void, ArrayList<VideoLink>>() {
            @Override
            protected ArrayList<VideoLink> doInBackground(Void... voids) {
                return MediaHelper.loadVideoList(activity, false, activity.getResources().getString(R.string.state));
            }

            @Override
            protected void onPostExecute(ArrayList<VideoLink> loadedVideos) {
                super.onPostExecute(loadedVideos);
                try {
                    videoList.clear();
                    videoList.addAll(loadedVideos);
                    videoAdapter.notifyDataSetChanged();
                    progressBar.setVisibility(View.GONE);
                    if (videoList.isEmpty()) {
                        contentLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        contentLayout.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        showEditTutorial();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * Runs only when the saved-screen count preference is exactly 2 and the fragment is visible to
     * the user. After 1000 ms it takes the first attached grid child and, if the "first_item" flag
     * isn't set, shows a one-time tutorial overlay on that child.
     */
    private void showEditTutorial() {

        try {
            if (activity != null && prefs.getSavedScreenCount() == 2) {
                if (getUserVisibleHint()) {

                    try {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    // getChildAt(0) is the first attached child, meaning the
                                    // top-left visible cell, not necessarily list item 0. It is
                                    // null if nothing has been laid out yet, and then no flag is
                                    // set, so a later load can try again.
                                    firstItemView = recyclerView.getChildAt(0);
                                    if (firstItemView != null) {
                                        if (!prefs.getFlag("first_item")) {
                                            // The flag is set before the overlay is built, so a
                                            // failure further on won't repeat the tutorial.
                                            prefs.setFlag("first_item");
                                            CardContentView.ContentBuilder contentBuilder = new CardContentView.ContentBuilder(activity);
                                            contentBuilder.setMessage(getString(R.string.tap_edit));
                                            contentBuilder.setMessageStyle(R.style.title);
                                            contentBuilder.setMargins(R.dimen.activity_vertical_margin, R.dimen.activity_horizontal_margin, R.dimen.activity_vertical_margin, R.dimen.activity_horizontal_margin);
                                            final CardContentView cardContentView = contentBuilder.build();
                                            if (activity != null) {
                                                // Posting to the item view runs the overlay after
                                                // that view's pending layout and drawing.
                                                firstItemView.post(new Runnable() {
                                                    @Override
                                                    public void run() {

                                                        // The overlay is attached to the root view and
                                                        // highlights the first cell with a ShapeItem. It
                                                        // uses grow and shrink animators to open and close.
                                                        ShapeTour tutorialOverlay = new ShapeTour(firstItemView.getRootView());
                                                        tutorialOverlay.attachTo(firstItemView, new ShapeItem());
                                                        tutorialOverlay.setBackgroundColor(getResources().getColor(R.color.background));
                                                        tutorialOverlay.setAnimators(new LinearGrowAnimator(), new LinearShrinkAnimator());
                                                        tutorialOverlay.setContent(cardContentView);
                                                        tutorialOverlay.show();
                                                    }
                                                });
                                            }

                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the dialog once and reuses it; when it is already showing, it returns at once.
     * Example: a rating of 4 or 5 opens the store listing through MediaHelper, while 1 to 3 shows
     * the rate_msg toast; either way the stored rate becomes 1. Cancel keeps a stored 1 and writes
     * 0 for any other value, so a stored 2 becomes 0.
     */
    private void showRateDialog(final Activity context) {

        try {
            if (rateDialog != null && rateDialog.isShowing()) {
                return;
            }
            if (rateDialog != null) {
                rateDialog.show();
            } else {
                if (!context.isFinishing()) {
                    rateDialog = new Dialog(context);
                    rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    rateDialog.setContentView(R.layout.rate_dialog);
                    final RatingBar ratingBar = rateDialog.findViewById(R.id.ratingBar);
                    // mainModel is used here only through setText.
                    final mainModel rateScaleTxt = rateDialog.findViewById(R.id.tvRatingScale);

                    View rlRate = rateDialog.findViewById(R.id.rlRate);
                    rlRate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (selectedRating > 3) {
                                MediaHelper.openPlayStoreListing(context);
                            } else {

                                MediaHelper.showToastOnMainThread(context, getString(R.string.rate_msg));
                            }
                            if (!context.isFinishing()) {
                                if (rateDialog != null && rateDialog.isShowing()) {
                                    rateDialog.dismiss();
                                }
                            }

                            // After the rate button, the state is 1 whatever the rating was, so
                            // rateState is no longer 0 the next time it is read.
                            prefs.setRate(1);
                        }
                    });
                    View rlCancel = rateDialog.findViewById(R.id.rlCancel);
                    rlCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!context.isFinishing()) {
                                if (rateDialog != null && rateDialog.isShowing()) {
                                    rateDialog.dismiss();
                                }
                            }
                            if (prefs.getRate() == 1) {
                                prefs.setRate(1);
                            } else {
                                prefs.setRate(0);
                            }
                        }
                    });

                    ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                        @Override
                        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                            // The numeric text is set first, then the switch replaces it with the
                            // label for the whole-star value.
                            rateScaleTxt.setText(String.valueOf(rating));
                            // The cast truncates, so 3.5 would count as 3 and take the toast
                            // branch. The value stays 0 until the bar changes, so pressing rate
                            // without sliding shows the toast.
                            selectedRating = (int) ratingBar.getRating();
                            switch ((int) ratingBar.getRating()) {
                                case 1:
                                    rateScaleTxt.setText("Hated it \u2639\ufe0f");
                                    break;
                                case 2:
                                    rateScaleTxt.setText("Disliked it \uD83D\uDE10");
                                    break;
                                case 3:
                                    rateScaleTxt.setText("It was ok \uD83D\uDE42");
                                    break;
                                case 4:
                                    rateScaleTxt.setText("Liked It \uD83D\uDE03");
                                    break;
                                case 5:
                                    rateScaleTxt.setText("Loved It \uD83D\uDE0D");
                                    break;
                                case 0:
                                    rateScaleTxt.setText("slide to rate your experience!");
                                    break;
                                // Any whole value outside 0 to 5 clears the text.
                                default:
                                    rateScaleTxt.setText("");
                                    break;
                            }
                        }
                    });

                    if (!context.isFinishing()) {
                        try {
                            rateDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registered in onViewCreated and unregistered in onDestroyView. It reloads the list only for
     * the "Calling" action. A null action throws inside the try and is printed.
     */
    public class CallStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                if (intent != null) {
                    if (intent.getAction().equals("Calling")) {
                        reloadVideos();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
