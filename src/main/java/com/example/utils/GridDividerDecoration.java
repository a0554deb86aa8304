package com.example.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a gap of the given number of dp on every side of each grid cell.
 */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public GridDividerDecoration(Context context, int spaceDp) {
        // dp to pixels, truncated: 2dp at density 1.5 gives 3px, and at 2.625 it gives 5px, from
        // 5.25.
        space = (int) (spaceDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each cell gets the full gap on all four sides, so neighbouring cells end up two gaps
        // apart and the grid edge one gap from the cells.
        outRect.set(space, space, space, space);
    }
}
