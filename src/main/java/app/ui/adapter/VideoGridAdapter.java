/*
 * Lays out local video files as a grid with thumbnails, optional titles and a selection mode.
 * Selection is kept as a SparseBooleanArray keyed by adapter position. toggleSelection,
 * toggleSelectAll and clearSelection change it, and each of them redraws the whole grid;
 * setItemSelected also reports the array to the selection listener. Taps and long presses on a
 * cell go to the item listener with the cell's current position, and getShareUris turns the
 * selected positions into FileProvider content URIs for sharing.
 */
package app.ui.adapter;

import android.app.Activity;
import android.net.Uri;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.tiktok.video.videodownloader.R;

import c.t.a.m.model.VideoLink;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class VideoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private OnItemActionListener clickListener;
    private boolean selectionMode = false;
    /**
     * Holds only true entries, because deselecting deletes the key. As a result, size() is the
     * number of selected videos and a missing key reads as false.
     */
    private SparseBooleanArray selectedItems;
    /**
     * Stride for the loops in getShareUris and toggleSelectAll; at 1 every index is visited.
     */
    private int step = 1;
    private OnSelectionChangedListener selectionListener;
    private ArrayList<VideoLink> videos;

    public interface OnItemActionListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged(SparseBooleanArray selected);
    }

    private class VideoViewHolder extends RecyclerView.ViewHolder {
        VideoGridAdapter adapter;
        AppCompatImageView playIcon;
        View clickArea;
        View itemLayout;
        View overlay;
        TextView label;
        AppCompatImageView thumbnail;
        AppCompatImageView videoIcon;

        VideoViewHolder(VideoGridAdapter adapter, View view) {
            super(view);
            this.adapter = adapter;
            videoIcon = view.findViewById(R.id.IconVideo);
            thumbnail = view.findViewById(R.id.imgImageVideo);
            playIcon = view.findViewById(R.id.imgPlayIconVideo);
            clickArea = view.findViewById(R.id.layoutClickItem);
            itemLayout = view.findViewById(R.id.layoutViewHolder);
            overlay = view.findViewById(R.id.layoutOverLay);
            label = view.findViewById(R.id.text);
            clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (clickListener != null) {
                            // The thumbnail view is passed to the listener, not the tapped area.
                            // The position may be RecyclerView.NO_POSITION (-1) if the holder is
                            // no longer bound, and it is passed on unchanged.
                            clickListener.onItemClick(thumbnail, adapter.requirePosition(VideoViewHolder.this.getAdapterPosition()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            clickArea.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    try {
                        if (clickListener != null) {
                            clickListener.onItemLongClick(view, adapter.requirePosition(VideoViewHolder.this.getAdapterPosition()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returning false leaves the long press unconsumed, so Android may also
                    // deliver a normal click when the finger lifts.
                    return false;
                }
            });
        }

        private void bind(int i) {
            try {
                // getUrl is treated as a local file path. A failure to start the load is only
                // logged and leaves the view as it was.
                Glide.with(activity).load(Uri.fromFile(new File(videos.get(i).getUrl()))).into(thumbnail);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty title hides the whole label row. The text is set
            // only when the row is shown, so a hidden row keeps its old text.
            if (videos.get(i).getTitle().equals("")) {
                itemView.findViewById(R.id.lyLabel).setVisibility(View.GONE);
            } else {
                itemView.findViewById(R.id.lyLabel).setVisibility(View.VISIBLE);
                label.setText(videos.get(i).getTitle());
            }
            // Selection mode swaps the video icon for the overlay; the check icon below is set in
            // both modes.
            if (adapter.selectionMode) {
                videoIcon.setVisibility(View.GONE);
                overlay.setVisibility(View.VISIBLE);
            } else {
                overlay.setVisibility(View.GONE);
                videoIcon.setVisibility(View.VISIBLE);
            }
            // Example: with positions 0 and 2 selected, cells 0 and 2 show ic_checked and every
            // other cell shows ic_unchecked.
            if (adapter.selectedItems.get(i)) {
                playIcon.setImageResource(R.drawable.ic_checked);
            }
            else {
                playIcon.setImageResource(R.drawable.ic_unchecked);
            }

        }
    }

    public VideoGridAdapter(Activity activity, ArrayList<VideoLink> videos) {
        this.activity = activity;
        this.videos = videos;
        selectedItems = new SparseBooleanArray();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new VideoViewHolder(this, LayoutInflater.from(activity).inflate(R.layout.row_grid_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Binds by the holder's own position from getAdapterPosition() rather than i. A negative
        // value skips the bind entirely.
        int position = viewHolder.getAdapterPosition();
        if (position >= 0) {
            requirePosition(position);
            ((VideoViewHolder) viewHolder).bind(position);
        }
    }

    public void toggleSelection(int i) {
        try {
            // Flips one position: a selected index is deleted and an unselected one is stored as
            // true.
            setItemSelected(i, !selectedItems.get(i));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setItemSelected(int i, boolean selected) {
        try {
            if (selected) {
                selectedItems.put(i, selected);
            } else {
                selectedItems.delete(i);
            }
            // Every change redraws the whole grid and then hands the listener the live array
            // itself, not a copy.
            notifyDataSetChanged();
            if (selectionListener != null) {
                selectionListener.onSelectionChanged(selectedItems);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SparseBooleanArray getSelectedItems() {
        return selectedItems;
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    /**
     * Example: with positions 1 and 4 selected, keyAt returns 1 and then 4, so two URIs are built
     * from those videos' paths. With nothing selected, a toast is shown and an empty list is
     * returned. An exception, such as a path that getUriForFile rejects, stops the loop and
     * returns the URIs built so far.
     */
    public ArrayList<Uri> getShareUris() {
        ArrayList<Uri> arrayList = new ArrayList<>();
        try {
            if (selectedItems.size() > 0) {
                int i = 0;
                while (true) {
                    if (i < selectedItems.size()) {
                        arrayList.add(FileProvider.getUriForFile(activity, activity.getString(R.string.file_provider_authority), new File(videos.get(selectedItems.keyAt(i)).getUrl())));
                        i += step;
                    } else {
                        break;
                    }
                }
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.files_share), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    public void clearSelection() {
        // A new array replaces the old one, so anyone holding the earlier array from
        // getSelectedItems or from the listener keeps the old selection. The selection listener is
        // not called here.
        selectedItems = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    public void toggleSelectAll() {
        try {
            // Example: with 5 videos and 3 selected, 3 != 5, so all 5 are set; only when all 5 are
            // selected are all of them cleared. Each index goes through setItemSelected, so the
            // grid redraws and the listener fires once per video.
            if (selectedItems.size() == videos.size()) {
                for (int i = 0; i < videos.size(); i += step) {
                    setItemSelected(i, false);
                }
                return;
            }
            for (int i = 0; i < videos.size(); i += step) {
                setItemSelected(i, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSelectionMode(boolean enabled) {
        try {
            // Only the display mode changes; the current selection is kept.
            selectionMode = enabled;
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public void setSelectionListener(OnSelectionChangedListener onSelectionChangedListener) {
        selectionListener = onSelectionChangedListener;
    }

    public void setClickListener(OnItemActionListener onItemActionListener) {
        clickListener = onItemActionListener;
    }

    /**
     * Returns its argument unchanged. The two click handlers and onBindViewHolder pass positions
     * through it.
     */
    private int requirePosition(int i) {
        return i;
    }
}
