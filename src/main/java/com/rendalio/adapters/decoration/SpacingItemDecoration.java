/*
 * Item decoration for a RecyclerView that adds an offset to one item only and leaves the others at
 * the default from super.
 */
package com.rendalio.adapters.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a gap of the given pixels below the last item of a list, so the last card is not hidden
 * behind a floating button.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public SpacingItemDecoration(final int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent,
                               final RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        final int position = parent.getChildAdapterPosition(view);
        // Only the adapter's last position gets the bottom offset. For a list of 10 items,
        // position 9 gets spacing pixels below it and positions 0 to 8 get none.
        if (parent.getAdapter() != null && position == parent.getAdapter().getItemCount() - 1) {
            outRect.bottom = spacing;
        }
    }
}
