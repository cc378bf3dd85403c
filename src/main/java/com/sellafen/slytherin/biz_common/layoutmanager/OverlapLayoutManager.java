/*
 * Lays out RecyclerView items in a vertical list. Each item's elevation is the negative of its
 * adapter position, and items after the first shift left by position times an overlap offset.
 */
package com.sellafen.slytherin.biz_common.layoutmanager;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class OverlapLayoutManager extends LinearLayoutManager {
    @Override
    public final void layoutDecoratedWithMargins(View view, int left, int top, int right, int bottom) {
        int position = getPosition(view);
        // Later items get a lower elevation so earlier items are drawn above them
        view.setElevation((float) (0 - position));
        // Position 0 keeps its bounds. For position 3, both edges move by 3 * overlap, which with
        // overlap 0 is 0 px.
        if (position > 0) {
            int overlap = 0;
            super.layoutDecoratedWithMargins(view, left - (position * overlap), top, right - (overlap * position), bottom);
            return;
        }
        super.layoutDecoratedWithMargins(view, left, top, right, bottom);
    }

    protected OverlapLayoutManager() {
        super(null);
    }
}
