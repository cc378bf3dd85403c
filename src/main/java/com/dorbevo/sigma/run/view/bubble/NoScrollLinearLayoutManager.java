/*
 * A horizontal, non-reversed LinearLayoutManager that reports it can scroll on neither axis, so
 * the RecyclerView does not scroll in response to drags.
 */
package com.dorbevo.sigma.run.view.bubble;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class NoScrollLinearLayoutManager extends LinearLayoutManager {
    @Override
    public final boolean canScrollVertically() {
        return false;
    }

    @Override
    public final boolean canScrollHorizontally() {
        return false;
    }

    public NoScrollLinearLayoutManager(Context context) {

        super(context, 0, false);
    }
}
