package com.example.utils;

import android.content.Context;

/**
 * Leaves a 2dp margin on every side of each grid cell.
 */
public class MarginDecoration extends GridDividerDecoration {

    public MarginDecoration(Context context) {
        // 2dp per side, so neighbouring cells are 4dp apart.
        super(context, 2);
    }
}
