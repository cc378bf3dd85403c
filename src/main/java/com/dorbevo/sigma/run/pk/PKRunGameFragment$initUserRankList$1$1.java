package com.dorbevo.sigma.run.pk;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

// Lets the enclosing scroll view handle scrolling of the rank list.
public final class PKRunGameFragment$initUserRankList$1$1 extends LinearLayoutManager {
    public PKRunGameFragment$initUserRankList$1$1(Context context) {
        super(context);
    }

    /**
     * Returning false stops the list scrolling on its own, so the page's scroll view moves it
     * whole.
     */
    @Override
    public final boolean canScrollVertically() {
        return false;
    }
}
