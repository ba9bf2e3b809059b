/*
 * Lists audio files gathered by MediaHelper.listRecentFiles and plays them through one MediaPlayer
 * shared by all rows. A row's button and seek bar are tracked in playingButton and seekBar, so
 * that a click on another row resets the old row before loading a new track. run() polls the
 * player every 500 ms to move the seek bar and detect the end of a track. A bottom sheet offers
 * rename, delete, share and ringtone actions. The click handlers must set selectedFile before
 * preparePlayer or a sheet action reads it. The list reloads on every onResume, and the player is
 * released when the view is destroyed or the fragment is hidden.
 */
package app.ui.savedvideos;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.tiktok.video.videodownloader.R;

import c.t.a.m.model.AudioItem;
import app.media.util.MediaHelper;
import app.ringtone.RingtoneHelper;
import app.ui.adapter.AudioAdapter;
import app.ui.custom.RenameDialog;

import java.io.File;
import java.util.ArrayList;

public class SavedAudioFragment extends Fragment implements AudioAdapter.AudioItemListener, Runnable, SeekBar.OnSeekBarChangeListener{
    FrameLayout contentLayout;
    LinearLayout emptyLayout;
    RecyclerView recyclerView;
    AudioAdapter adapter;
    ArrayList<AudioItem> audioList = new ArrayList<>();
    androidx.appcompat.app.AppCompatActivity activity;
    /**
     * Null until a track is prepared, and again after releasePlayer.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Seek bar of the row clicked most recently; run() and preparePlayer write its max and
     * progress.
     */
    private SeekBar progressBar;
    /**
     * Button of the row clicked most recently, compared with playingButton to choose a branch.
     */
    private AppCompatImageView playButton;
    private AppCompatTextView deleteText;
    /**
     * Button of the row whose track is loaded; a different playButton means a new file must be
     * prepared.
     */
    private AppCompatImageView playingButton;
    /**
     * The fragment's own record of whether the loaded track is started; it decides between pause
     * and resume on a repeat click.
     */
    private boolean playing = false;
    /**
     * Records the user's last explicit play or pause. onRowClicked reads it; lifecycle callbacks
     * and track completion never change it.
     */
    boolean userPlaying;
    /**
     * Seek bar that currently carries this fragment as listener; it is zeroed and detached when
     * another row takes over.
     */
    private SeekBar seekBar;
    /**
     * File of the row last acted on, read by preparePlayer and by every bottom sheet action.
     */
    private File selectedFile;
    /**
     * Built when the fragment is constructed, so run() is posted to that thread's looper.
     */
    private Handler handler = new Handler();
    private RenameDialog renameDialog;

    /**
     * Pauses the shared player only when the item at i is not flagged as playing; an index outside
     * the list throws and is caught.
     */
    private void pauseItem(int i) {
        try {
            if (!audioList.get(i).isPlaying()) {
                if (mediaPlayer != null) {
                    pausePlayer(mediaPlayer);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Nulling the field after release is what makes the next preparePlayer create a fresh player.
     */
    private void releasePlayer() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void loadAudioList() {
        // audioList is the same instance the adapter holds, so it is refilled in place rather than
        // replaced, on the main thread once the folder has been read.
        new AsyncTask<Void, Void, ArrayList<AudioItem>>() {
            @Override
            public ArrayList<AudioItem> doInBackground(Void[] voidArr) {
                // Runs off the main thread; the folder scan fills a new list so audioList is not
                // touched until onPostExecute.
                return MediaHelper.listRecentFiles(new ArrayList<AudioItem>(), activity);
            }
            @Override
            protected void onPostExecute(ArrayList<AudioItem> found) {
                super.onPostExecute(found);
                try {
                    audioList.clear();
                    audioList.addAll(found);
                    adapter.notifyDataSetChanged();
                    if(audioList.isEmpty()){
                        contentLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }else{
                        contentLayout.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }.execute(new Void[0]);
    }

    public static SavedAudioFragment newInstance(){
        return new SavedAudioFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            releasePlayer();
            playingButton = null;
            playing = false;
            seekBar = null;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (mediaPlayer != null) {
                pausePlayer(mediaPlayer);
                if (playingButton != null) {
                    playingButton.setImageResource(R.drawable.play);
                    playing = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // Reloading on each resume picks up files added or removed while the fragment was away.
        super.onResume();
        try {
            loadAudioList();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(!isVisibleToUser){
            try {
                if(playButton != null){
                    playButton.setImageResource(R.drawable.play);
                }
                if(seekBar != null){
                    seekBar.setProgress(0);
                }
                releasePlayer();
                playingButton = null;
                playing = false;
                seekBar = null;
            }catch (Exception e){
                e.printStackTrace();
            }
        }


    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        try {
            if (mediaPlayer != null && fromUser) {
                // Progress is in whole seconds (max is duration / 1000), so it is scaled to
                // milliseconds: progress 75 seeks to 75000 ms. fromUser is true only for user drags,
                // so setProgress calls from run() never seek.
                mediaPlayer.seekTo(progress * 1000);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        return;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        return;
    }

    @Override
    public void run() {
        try {
            if (mediaPlayer != null) {
                int duration = mediaPlayer.getDuration() / 1000;
                progressBar.setMax(duration);
                int currentPosition = mediaPlayer.getCurrentPosition() / 1000;
                if(progressBar != null){
                    progressBar.setProgress(currentPosition);
                }
                // The next tick is posted before the end check, so the removeCallbacks just below
                // cancels it; the loop ends without a stray extra tick.
                handler.postDelayed(this, 500);
                if (!mediaPlayer.isPlaying() && duration == currentPosition) {
                    handler.removeCallbacks(this);
                    pausePlayer(mediaPlayer);
                    if (playingButton != null) {
                        playingButton.setImageResource(R.drawable.play);
                        playing = false;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Clearing pending callbacks before posting keeps one polling loop, even when start is called
     * repeatedly.
     */
    private void startPlayer(MediaPlayer player) {
        if (player != null) {
            try {
                player.start();
                handler.removeCallbacks(this);
                handler.postDelayed(this, 500);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof androidx.appcompat.app.AppCompatActivity) {
            this.activity = (androidx.appcompat.app.AppCompatActivity) context;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_saved_audio, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (activity != null) {
            contentLayout = view.findViewById(R.id.containLayout);
            emptyLayout = view.findViewById(R.id.emptyLayout);
            recyclerView = view.findViewById(R.id.rv_audios);

            try {
                adapter = new AudioAdapter(activity, audioList, this);
                ((SimpleItemAnimator) this.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
                LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setHasFixedSize(true);
                recyclerView.setAdapter(adapter);
            }catch (Exception e){
                e.printStackTrace();
            }
            // On the first view the list is still empty, so the empty layout shows until the load
            // started in onResume finishes. A recreated view keeps the entries already loaded.
            if (audioList.size() <= 0) {
                contentLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                contentLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            }

            return;
        }
    }
    @Override
    public void onPlayClicked(View view, SeekBar seekBar, int position, int adapterPosition) {

        selectedFile = new File(audioList.get(position).getPath());
        togglePlayback(view,seekBar,adapterPosition);
    }

    /**
     * Handles three cases. A different row resets the previous row's icon and seek bar, prepares
     * selectedFile and starts it. The same row while playing pauses. The same row while paused
     * resumes. For example, tapping row 2 and then row 2 again pauses it, and a third tap resumes
     * it. userPlaying follows each of these choices.
     */
    private void togglePlayback(View view, SeekBar seekBar, int adapterPosition) {
        try {
            playButton =  (AppCompatImageView)view;
            progressBar = seekBar;
            if (playingButton != playButton) {
                if (playingButton != null) {
                    playingButton.setImageResource(R.drawable.play);
                }
                if(this.seekBar != null){
                    this.seekBar.setProgress(0);
                    // Detaching the listener means drags on the old row's seek bar no longer seek
                    // the new track.
                    this.seekBar.setOnSeekBarChangeListener(null);
                }

                playButton.setImageResource(R.drawable.pause);
                progressBar.setOnSeekBarChangeListener(this);
                if(selectedFile != null){
                    preparePlayer(selectedFile);
                }
                startPlayer(mediaPlayer);
                playing = true;
                userPlaying = true;
            } else if (playing) {
                playButton.setImageResource(R.drawable.play);
                pausePlayer(mediaPlayer);
                playing = false;
                userPlaying = false;
            } else {
                playButton.setImageResource(R.drawable.pause);
                startPlayer(mediaPlayer);
                playing = true;
                userPlaying = true;
            }
            // Remembered after every branch, so the next click compares against this row.
            this.seekBar = seekBar;
            playingButton = playButton;
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onRowClicked(AppCompatImageView appCompatImageView, SeekBar seekBar, int pos) {
        if(audioList.get(pos).isPlaying() || !userPlaying){
            try {
                selectedFile = new File(audioList.get(pos).getPath());
                playButton =  appCompatImageView;
                progressBar = seekBar;
                // Same switch-row sequence as togglePlayback: reset the old row, prepare
                // selectedFile and start it.
                if (playingButton != playButton) {
                    if (playingButton != null) {
                        playingButton.setImageResource(R.drawable.play);
                    }
                    if(this.seekBar != null){
                        this.seekBar.setProgress(0);
                        this.seekBar.setOnSeekBarChangeListener(null);
                    }

                    playButton.setImageResource(R.drawable.pause);
                    progressBar.setOnSeekBarChangeListener(this);
                    if(selectedFile != null){
                        preparePlayer(selectedFile);
                    }
                    startPlayer(mediaPlayer);
                    playing = true;
                } else {
                    appCompatImageView.setImageResource(R.drawable.pause);
                    startPlayer(mediaPlayer);
                    playing = true;
                }
                // For an item not flagged playing, the track is loaded and bound to this row and
                // then paused at once.
                if(!audioList.get(pos).isPlaying()){
                    if(playing){
                        if(mediaPlayer != null){
                            pausePlayer(mediaPlayer);
                        }
                    }
                }
                this.seekBar = seekBar;
                playingButton = playButton;
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            if(mediaPlayer != null){
                pausePlayer(mediaPlayer);
            }
        }

    }

    @Override
    public void onMoreClicked(int i) {
        pauseItem(i);
        selectedFile = new File(audioList.get(i).getPath());
        try {
            View sheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_audio, null);

            // create a bottom sheet dialog
            com.google.android.material.bottomsheet.BottomSheetDialog dialog = new com.google.android.material.bottomsheet.BottomSheetDialog(activity);

            // Remove default white color background
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            sheetView.findViewById(R.id.textRename).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (selectedFile != null) {
                            sheetView.findViewById(R.id.textRename);
                            // On success the list is refilled on the main thread and passed to the
                            // adapter; a failed rename leaves the list as it was.
                            renameDialog = new RenameDialog(activity, new RenameListener() {
                                @Override
                                public void onRenamed(boolean success, File newFile) {
                                    if(success){
                                        audioList.clear();
                                        MediaHelper.listRecentFiles(audioList,activity);
                                        adapter.setItems(audioList);
                                    }
                                }
                            });
                            renameDialog.showFor(selectedFile);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.cancel();
                }
            });
            deleteText = sheetView.findViewById(R.id.textDelete);
            // The first tap only reveals the confirm layout; the file is removed only when the ok
            // button is tapped.
            deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectedFile != null) {
                        deleteText.setText(getResources().getString(R.string.sddel));
                        sheetView.findViewById(R.id.deleteLayout).setVisibility(View.VISIBLE);
                    }
                }
            });
            sheetView.findViewById(R.id.textShare).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (selectedFile != null) {
                            MediaHelper.shareFile(activity, selectedFile, getResources().getString(R.string.estate));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.cancel();
                }
            });
            sheetView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        // i is the index captured when the sheet opened, so the row removed from
                        // the list is the one the menu was opened for. A failed delete leaves the
                        // list untouched.
                        if (selectedFile != null && selectedFile.delete()) {
                            audioList.remove(i);
                            adapter.notifyItemRemoved(i);
                            if (audioList.size() == 0) {
                                contentLayout.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Kept in a separate try so the media entry removal still runs if the list
                        // update threw; a file that could not be deleted keeps its entry.
                        if (!selectedFile.exists()) {
                            MediaHelper.deleteMediaEntry(getActivity(),selectedFile, getResources().getString(R.string.estate));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    dialog.cancel();
                }
            });
            sheetView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                }
            });
            sheetView.findViewById(R.id.textRing).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The ringtone is set only when requestWriteSettings returns true; the
                        // sheet closes either way unless an exception is thrown first.
                        boolean permission = new RingtoneHelper().requestWriteSettings(activity);
                        if (permission) {
                            if (selectedFile != null) {
                                new RingtoneHelper().setRingtone(activity, selectedFile);
                            }
                        }
                        dialog.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            });

            dialog.setContentView(sheetView);
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Releases any loaded player and zeroes the seek bar, then creates a new player for the file.
     * MediaPlayer.create returns null when the file cannot be prepared: a toast is shown,
     * mediaPlayer stays null, and startPlayer then does nothing. The seek bar max is set in
     * seconds, so 185400 ms gives 185.
     */
    private void preparePlayer(File file) {
        if (mediaPlayer != null) {
            try {
                releasePlayer();
                progressBar.setProgress(0);
                playing = false;
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            playing = false;
        }
        if(!playing){
            try {
                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer.create(activity, Uri.fromFile(file));
                    if (mediaPlayer != null) {
                        int duration = mediaPlayer.getDuration() / 1000;
                        progressBar.setMax(duration);
                    }else{
                        Toast.makeText(activity,"invalid File ", Toast.LENGTH_SHORT).show();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }



    /**
     * MediaPlayer.pause throws IllegalStateException in states where pausing is not allowed; that
     * is caught here so callers need no checks.
     */
    private void pausePlayer(MediaPlayer player) {
        if (player != null) {
            try {
                player.pause();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Callback from RenameDialog; the fragment reads only the success flag and reloads the list
     * when it is true.
     */
    public interface RenameListener {
        void onRenamed(boolean success, File file);
    }
}
