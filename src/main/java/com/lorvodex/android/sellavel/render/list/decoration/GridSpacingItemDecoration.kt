/*
 * Gives each grid cell half the horizontal gap on its left and right, and the full vertical gap
 * above it unless it is in the first row. Adjacent cells in a vertical grid therefore end up one
 * full gap apart. Horizontal grids use the same scheme with the axes swapped.
 */
package com.lorvodex.android.sellavel.render.list.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.canvas.list.LayoutUtils
import list.SpacingConfig

class GridSpacingItemDecoration(
    private val spacing: SpacingConfig
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val spanCount = (parent.layoutManager as GridLayoutManager).spanCount
        val layoutManager = parent.layoutManager ?: return

        if (LayoutUtils.isVertical(layoutManager)) {
            // Example: a horizontalSpacing of 10 gives 5 on each side, so two neighbouring cells
            // are 10 apart; an odd value loses 1 to integer division.
            val halfHSpace = spacing.horizontalSpacing / 2
            // Positions below spanCount are treated as the first row and get no leading gap.
            outRect.set(
                halfHSpace,
                if (position >= spanCount) spacing.verticalSpacing else 0,
                halfHSpace,
                0
            )
        } else {
            val halfVSpace = spacing.verticalSpacing / 2
            outRect.set(
                if (position >= spanCount) spacing.horizontalSpacing else 0,
                halfVSpace,
                0,
                halfVSpace
            )
        }
    }
}
