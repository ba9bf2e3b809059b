/*
 * Lists audio items in a RecyclerView where each row can open a sub panel holding play controls.
 * Tapping a closed row expands it and collapses every other row. The expanded flag lives on each
 * AudioItem. Every bind animates the row's panel open or shut to match that flag. Clicks first
 * update the flags and rebind all rows, then forward the event to the AudioItemListener.
 */
package app.ui.adapter;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.tiktok.video.videodownloader.R;

import java.util.ArrayList;

import c.t.a.m.model.AudioItem;

public class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.AudioViewHolder> {
    private ArrayList<AudioItem> items;
    private AudioItemListener listener;

    /**
     * Natural height of a sub panel, written by each holder's pre-draw measurement and shared by
     * all holders, so the latest measurement wins. It is 0 until the first measurement, so an
     * earlier expand animates to zero height.
     */
    private int expandedHeight;

    /**
     * The context parameter is not stored.
     */
    public AudioAdapter(@NonNull Context context, ArrayList<AudioItem> data, AudioItemListener listener) {
        this.items = data;
        this.listener = listener;
    }


    @NonNull
    @Override
    public AudioViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.audio_items, viewGroup, false);
        return new AudioViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final AudioViewHolder holder, final int i) {
        // A null or empty list skips binding; getItemCount already returns 0 in those cases.
        if (items != null && items.size() > 0) {
            holder.bind(items.get(i));
            holder.mainItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // isShown reflects the panel's current visibility, so tapping an open row
                        // collapses it. Tapping a closed row expands it and, through
                        // updateSelection, collapses all the others.
                        if (holder.subItem.isShown()) {
                            items.get(holder.getLayoutPosition()).setExpanded(false);

                        } else {
                            items.get(holder.getLayoutPosition()).setExpanded(true);
                            updateSelection(true, items.get(holder.getLayoutPosition()), holder.getLayoutPosition());
                        }
                        // Rebinds every row, so each panel animates to match its new flag.
                        notifyDataSetChanged();
                        // The listener gets i captured at bind time, while the flag updates above
                        // use the current layout position.
                        listener.onRowClicked(holder.playButton, holder.seekBar, i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            holder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (holder.subItem.isShown()) {
                            items.get(holder.getLayoutPosition()).setExpanded(false);
                        } else {
                            items.get(holder.getLayoutPosition()).setExpanded(true);
                            // Passing false clears the flag on every item, including the one just
                            // set. After this tap no row is expanded.
                            updateSelection(false, items.get(holder.getLayoutPosition()), holder.getLayoutPosition());
                        }
                        notifyDataSetChanged();
                        listener.onMoreClicked(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            holder.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Passes both the current layout position and the position captured at
                        // bind time.
                        listener.onPlayClicked(v, holder.seekBar, holder.getLayoutPosition(), i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


        }

    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Animates an int from start to end and writes each value into the view's layout height. For
     * example, 0 to 120 grows the panel from nothing to 120 px over the animator's default
     * duration.
     */
    private ValueAnimator createHeightAnimator(final LinearLayout view, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                try {
                    int value = (Integer) valueAnimator.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    layoutParams.height = value;
                    view.setLayoutParams(layoutParams);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        return animator;
    }



    /**
     * Shrinks from the current on-screen height to 0. GONE is applied only when the animation
     * ends, so the shrink stays visible; a cancelled run leaves the view visible at its last
     * height.
     */
    private void collapse(final LinearLayout view) {
        int finalHeight = view.getHeight();
        ValueAnimator mAnimator = createHeightAnimator(view, finalHeight, 0);
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                view.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        mAnimator.start();
    }








    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position gets its own view type, so RecyclerView reuses a holder only for the same
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class AudioViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView moreButton;
        AppCompatImageView playButton;
        SeekBar seekBar;
        AppCompatTextView fileName;
        LinearLayout mainItem;
        LinearLayout subItem;
        AudioViewHolder(@NonNull View itemView) {
            super(itemView);
            moreButton = itemView.findViewById(R.id.btnmore);
            playButton = itemView.findViewById(R.id.iv_item_play);
            seekBar = itemView.findViewById(R.id.seek_item_play_progress);
            fileName = itemView.findViewById(R.id.audio_item_FileName);
            mainItem = itemView.findViewById(R.id.main_item);
            subItem = itemView.findViewById(R.id.sub_item);


            // Measures the full height of the sub item once, before it is first drawn
            subItem.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    try {
                        subItem.getViewTreeObserver().removeOnPreDrawListener(this);
                        // Measuring UNSPECIFIED in both directions gives the panel's content size
                        // regardless of its current layout height.
                        subItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        expandedHeight = subItem.getMeasuredHeight();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // Returning true lets the pending frame draw.
                    return true;
                }
            });

        }

        private void bind(AudioItem item) {

            if (item.isExpanded()) {
                subItem.setVisibility(View.VISIBLE);
                // Grows from 0 to the shared expandedHeight on every bind with the flag set, even
                // when the panel was already open.
                ValueAnimator mAnimator = createHeightAnimator(subItem,  0, expandedHeight);
                mAnimator.start();

            } else {
                collapse(subItem);
            }
           fileName.setText(item.getFileName());
        }
    }


    /**
     * Walks every item. With setState true, only the item at position stays expanded, through
     * itemToChange, and all others are cleared; with false, every item is cleared. For example, 3
     * items, position 1 and true give false, true, false.
     */
    private void updateSelection(boolean setState,AudioItem itemToChange,int position) {
        try {
            for (int i = 0; i < items.size(); i++) {
                if (setState && i == position) {
                    itemToChange.setExpanded(true);
                } else {
                    items.get(i).setExpanded(false);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Replaces the list reference and rebinds all rows.
     */
    public void setItems(ArrayList<AudioItem> items) {
        try {
            this.items = items;
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface AudioItemListener {

        void onMoreClicked(int position);
        void onPlayClicked(View view,SeekBar seekBar,int position,int adapterPosition);
        void onRowClicked(AppCompatImageView playImageView,SeekBar seekBar,int position);

    }
}
