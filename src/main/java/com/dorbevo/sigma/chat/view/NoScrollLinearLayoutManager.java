/*
 * A vertical linear layout manager whose two scroll checks both return false, so the RecyclerView
 * ignores user drags and flings; the position-scroll overrides only forward to
 * LinearLayoutManager.
 */
package com.dorbevo.sigma.chat.view;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class NoScrollLinearLayoutManager extends LinearLayoutManager {
    protected NoScrollLinearLayoutManager() {
        super(null);
    }

    /**
     * Returning false here makes RecyclerView skip vertical touch scrolling.
     */
    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }

    @Override
    public void scrollToPosition(int index) {
        super.scrollToPosition(index);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        super.smoothScrollToPosition(recyclerView, state, position);
    }
}
