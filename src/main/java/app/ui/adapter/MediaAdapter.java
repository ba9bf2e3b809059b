/*
 * Shows video thumbnails in a grid. Glide loads each one from the local file path in
 * VideoLink.url. Taps on an item's click area go to an optional ItemClickListener with the
 * thumbnail view and the adapter position. Each holder hides the row's overlay layer when it is
 * built.
 */
package app.ui.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tiktok.video.videodownloader.R;

import java.io.File;
import java.util.ArrayList;

import c.t.a.m.model.VideoLink;

public class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<VideoLink> mediaItems;
    private Activity activity;
    public MediaAdapter(Activity activity,ArrayList<VideoLink> mediaItems) {
        this.activity = activity;
        this.mediaItems = mediaItems;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View v = LayoutInflater.from(activity)
                .inflate(R.layout.row_grid_item, parent, false);
        // Passes this adapter so the holder can route click positions through checkPosition.
        return new MediaViewHolder(this, v);
    }


    /**
     * Null until setListener is called; taps are ignored while it is null.
     */
    private ItemClickListener listener;

    public interface ItemClickListener {
        void onItemClicked(View view, int position);
    }



    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Binds by the holder's getAdapterPosition() value instead of the position argument. A
        // negative value skips the load.
        int finalPosition = holder.getAdapterPosition();
        if (finalPosition >= 0) {
            ((MediaViewHolder) holder).loadThumbnail(checkPosition(finalPosition));
        }
    }



    @Override
    public int getItemCount() {
        // mediaItems must be non-null, since its size is read directly.
        return mediaItems.size();
    }

    /**
     * Returns its input unchanged; both the bind and click paths pass positions through it.
     */
    private int checkPosition(int position) {
        return position;

    }


    private class MediaViewHolder extends RecyclerView.ViewHolder {
        View clickArea;
        ImageView thumbnail;
        MediaAdapter adapter;

         MediaViewHolder(MediaAdapter adapter, View itemView) {

            super(itemView);
            this.adapter = adapter;
            thumbnail = itemView.findViewById(R.id.imgImageVideo);
            clickArea = itemView.findViewById(R.id.layoutClickItem);
            FrameLayout frameLayout = itemView.findViewById(R.id.layoutOverLay);
             frameLayout.setVisibility(View.GONE);


            clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (listener != null) {
                            // The position is read at tap time, so it follows any moves made since
                            // binding.
                            listener.onItemClicked(thumbnail, adapter.checkPosition(getAdapterPosition()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        private void loadThumbnail(int position) {
            try {
                // Uri.fromFile builds a file Uri from the stored path. An out-of-range index or a
                // failed load setup is only logged.
                com.bumptech.glide.Glide.with(activity).load(Uri.fromFile(new File(mediaItems.get(position).url))).into(thumbnail);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
