/*
 * A horizontal LinearLayoutManager that wraps around: when a scroll moves nothing because the list
 * is at one end, it jumps to the other end.
 */
package com.dorbevo.sigma.run.view.bubble;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class InfiniteHorizontalLayoutManager extends LinearLayoutManager {
    @Override
    public final boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public final int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {

        int delta = super.scrollHorizontallyBy(dx, recycler, state);
        // E.g. at the last item, dx +30 makes super return 0, so the view jumps to position 0 and
        // 30 is reported as consumed. A dx of 0 just returns 0.
        if (delta == 0) {
            // At either end, jump to the opposite end so scrolling wraps around
            if (dx > 0) {
                this.scrollToPosition(0);
            } else if (dx < 0) {
                this.scrollToPosition(this.getItemCount() - 1);
            }
            return dx;
        }

        return delta;
    }

    public InfiniteHorizontalLayoutManager(Context context) {

        super(context, 0, false);
    }
}
