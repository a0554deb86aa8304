package com.example.utils;

import android.content.Context;

/**
 * Separates the album cells with a 4dp gap on every side.
 */
public class SimpleDividerItemDecoration extends GridDividerDecoration {

    public SimpleDividerItemDecoration(Context context) {
        // The 4 is the gap in dp that the class comment describes, handed to
        // GridDividerDecoration.
        super(context, 4);
    }
}
