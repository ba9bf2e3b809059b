/*
 * A GridLayoutManager that swallows index errors during layout and turns off predictive
 * animations. In every other respect it behaves as the standard grid.
 */
package app.ui.custom;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid layout manager of the status and saved-video grids. Their lists are refilled off the main
 * thread, so a layout pass can meet a list that changed under it: that pass is dropped instead of
 * crashing.
 */
public class WrapContentItem extends GridLayoutManager {

    public WrapContentItem(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // Only IndexOutOfBoundsException is caught; any other layout error still propagates.
            e.printStackTrace();
        }
    }

    /**
     * Predictive animations would lay out with positions from before the change.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
