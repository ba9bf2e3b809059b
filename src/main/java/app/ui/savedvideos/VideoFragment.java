/*
 * Builds a page view in code: a Glide-loaded image for gifs, or a looping VideoView that a tap
 * toggles. setVideo must be called before the fragment is attached, since onCreateView reads the
 * path and flag from the arguments. Playback follows two signals. The visibility hint starts or
 * pauses the video, and the lifecycle callbacks pause it and release it with the view.
 */
package app.ui.savedvideos;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * One page of the full-screen pagers: a local video that loops (a tap pauses or resumes it) or a
 * gif. The path and the gif flag live in the arguments, so the state pager can re-create the page.
 * Only the page the user sees plays.
 */
public class VideoFragment extends Fragment {
    private static final String ARG_PATH = "path";
    private static final String ARG_GIF = "gif";

    /**
     * Null for gif pages and after onDestroyView, which is why every lifecycle use checks it.
     */
    private VideoView videoView;

    public VideoFragment() {
    }

    /**
     * Replaces any earlier arguments, so it must run before the fragment is added.
     */
    public void setVideo(String path, boolean isGif) {
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putBoolean(ARG_GIF, isGif);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String path = requireArguments().getString(ARG_PATH);
        FrameLayout layout = new FrameLayout(requireContext());

        if (requireArguments().getBoolean(ARG_GIF)) {
            ImageView imageView = new ImageView(requireContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            layout.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Glide animates a gif in the ImageView by itself, so no start call is needed.
            Glide.with(this).load(new File(path)).into(imageView);
        } else {
            videoView = new VideoView(requireContext());
            // Wrapped and centred, so the video keeps its aspect ratio.
            layout.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Set in this callback because the VideoView gives access to its MediaPlayer
                    // only here.
                    mediaPlayer.setLooping(true);
                }
            });
            // Setting the path starts preparation. Playback begins only when a start comes from
            // the hint or from onResume.
            videoView.setVideoPath(path);
            // The video view does not take the tap, so the page gets it.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (videoView.isPlaying()) {
                        videoView.pause();
                    } else {
                        videoView.start();
                    }
                }
            });
        }
        return layout;
    }

    /**
     * The pagers build their adapters without a behaviour flag, so the pages beside the visible one
     * are resumed too and only this hint tells them apart.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (videoView != null) {
            // The hint can arrive before onCreateView, while videoView is still null. onResume
            // then starts the visible page.
            if (isVisibleToUser) {
                videoView.start();
            } else {
                videoView.pause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page must be both resumed and visible. Neighbouring pages are resumed too but keep
        // their hint false.
        if (videoView != null && getUserVisibleHint()) {
            videoView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paused regardless of the hint, so nothing plays while the screen is away.
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (videoView != null) {
            // stopPlayback releases the player, and nulling the field makes later hint calls skip
            // the dead view.
            videoView.stopPlayback();
            videoView = null;
        }
    }
}
