/*
 * Spaces staggered-grid cells the same way as the plain grid decoration. Cells get half the
 * cross-axis gap on each side and a full main-axis gap before them, except for the first spanCount
 * adapter positions. The span count is taken from SpacingConfig, not from the layout manager, so
 * the two must agree.
 */
package com.lorvodex.android.sellavel.render.list.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.canvas.list.LayoutUtils
import list.SpacingConfig

class StaggeredGridSpacingItemDecoration(
    private val spacing: SpacingConfig
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        val layoutManager = parent.layoutManager ?: return
        if (LayoutUtils.isVertical(layoutManager)) {
            // With a horizontalSpacing of 12, each cell gets 6 on its left and its right.
            val halfHSpace = spacing.horizontalSpacing / 2
            outRect.set(
                halfHSpace,
                if (position >= spacing.spanCount) spacing.verticalSpacing else 0,
                halfHSpace,
                0
            )
        } else {
            val halfVSpace = spacing.verticalSpacing / 2
            outRect.set(
                if (position >= spacing.spanCount) spacing.horizontalSpacing else 0,
                halfVSpace,
                0,
                halfVSpace
            )
        }
    }
}
