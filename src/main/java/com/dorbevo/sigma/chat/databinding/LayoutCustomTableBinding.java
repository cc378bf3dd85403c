/*
 * Inflates or wraps layout_custom_table, exposing its content frame, five CustomTableView
 * instances, two horizontal scroll views and the empty and loading state views, all under a
 * LinearLayout root. Only the three-argument inflate exists, so callers must choose a parent and
 * whether to attach. Both paths end in bind, which looks each view up by id.
 */
package com.dorbevo.sigma.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.dorbevo.sigma.chat.R;
import com.dorbevo.sigma.chat.view.table.CustomTableView;

/**
 * Binds layout_custom_table: a header row and a body that scroll sideways together, the frozen
 * first column, the unfrozen full table, and the empty and loading states.
 */
public final class LayoutCustomTableBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final FrameLayout contentView;
    /**
     * The five table fields share one type, so in bind only argument order decides which table
     * each field names. Swapping header_table and body_table would compile and bind both wrongly.
     */
    public final CustomTableView cornerTable;
    public final HorizontalScrollView headerScrollView;
    public final CustomTableView headerTable;
    public final CustomTableView columnTable;
    public final HorizontalScrollView bodyHorizontalScrollView;
    public final CustomTableView bodyTable;
    public final CustomTableView fullTable;
    public final View emptyState;
    public final View loadingState;

    public LayoutCustomTableBinding(LinearLayout rootView, FrameLayout contentView, CustomTableView cornerTable, HorizontalScrollView headerScrollView, CustomTableView headerTable, CustomTableView columnTable, HorizontalScrollView bodyHorizontalScrollView, CustomTableView bodyTable, CustomTableView fullTable, View emptyState, View loadingState) {
        this.rootView = rootView;
        this.contentView = contentView;
        this.cornerTable = cornerTable;
        this.headerScrollView = headerScrollView;
        this.headerTable = headerTable;
        this.columnTable = columnTable;
        this.bodyHorizontalScrollView = bodyHorizontalScrollView;
        this.bodyTable = bodyTable;
        this.fullTable = fullTable;
        this.emptyState = emptyState;
        this.loadingState = loadingState;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutCustomTableBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates detached. A non-null parent only provides layout params, and attaching
        // happens below, so bind gets the table's own root.
        View root = inflater.inflate(R.layout.layout_custom_table, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Casts the root to LinearLayout. An id missing from the tree leaves its field null rather
     * than failing.
     */
    public static LayoutCustomTableBinding bind(View view) {
        return new LayoutCustomTableBinding(
                (LinearLayout) view,
                view.findViewById(R.id.content_view),
                view.findViewById(R.id.corner_table),
                view.findViewById(R.id.header_scroll_view),
                view.findViewById(R.id.header_table),
                view.findViewById(R.id.column_table),
                view.findViewById(R.id.body_horizontal_scroll_view),
                view.findViewById(R.id.body_table),
                view.findViewById(R.id.full_table),
                view.findViewById(R.id.empty_state),
                view.findViewById(R.id.loading_state));
    }
}
