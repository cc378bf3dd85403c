package com.lorvodex.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import app.ui.widget.LoadMoreScrollListener;

/**
 * A ListView that watches its own scrolling (LoadMoreScrollListener) and notes when fewer than two
 * items are left below the visible ones.
 */
public class LoadMoreListView extends ListView {

    /** Read by the scroll listener on every scroll. */
    public static int scrollThreshold;

    /** Set by LoadMoreScrollListener: the scroll is near the end of the items. */
    public boolean nearEnd;

    public LoadMoreListView(Context context) {
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(new LoadMoreScrollListener(this));
    }
}
