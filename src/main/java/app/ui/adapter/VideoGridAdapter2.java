/*
 * Shows VideoInfo thumbnails in a grid, using Glide to load each item's getUrl() value. Taps on an
 * item are forwarded to a VideoClickListener with the adapter position. Every holder hides the row
 * layout's label and overlay layers.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import c.t.a.m.model.VideoInfo;

import com.tiktok.video.videodownloader.R;

import java.util.ArrayList;
import java.util.List;

public class VideoGridAdapter2 extends RecyclerView.Adapter<VideoGridAdapter2.VideoViewHolder> {

    private Context context;
    private List<VideoInfo> videos;
    /**
     * Package-private so holders reach it through getAdapter(). It must be set with setListener
     * before any tap, because the click handler calls it without a null check.
     */
    VideoClickListener listener;
    public VideoGridAdapter2(Context context, ArrayList<VideoInfo> videos) {
        this.context = context;
        this.videos = videos;
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_grid_item, parent, false);
        return new VideoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final VideoViewHolder holder, int position) {
        try {
            // With a null context no load is started, so a recycled holder keeps whatever image it
            // showed before.
            if (context != null) {
                try {
                    com.bumptech.glide.Glide.with(context).load(videos.get(position).getUrl()).into(holder.thumbnail);


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }catch (Exception exception){
            exception.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // videos must be non-null, since its size is read directly.
        return videos.size();
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.imgImageVideo);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The position is read when tapped, not when bound.
                    getAdapter().listener.onVideoClicked(getAdapterPosition());

                }
            });

            itemView.findViewById(R.id.lyLabel).setVisibility(View.GONE);
            itemView.findViewById(R.id.layoutOverLay).setVisibility(View.GONE);
        }

        /**
         * Returns the enclosing adapter instance, through which the click handler reaches the
         * listener field.
         */
        final VideoGridAdapter2 getAdapter() {
            return VideoGridAdapter2.this;
        }
    }

    public void setListener(VideoClickListener videoClickListener) {
        this.listener = videoClickListener;

    }

    public interface VideoClickListener {

        void onVideoClicked(int position);
    }
}
