/*
 * Builds a grid layout manager whose span count comes from SpacingConfig. It reports padding that
 * is reduced by half the cross-axis spacing, and lets a flag turn off scrolling. The reduction
 * offsets the half-gap that GridSpacingItemDecoration puts on every cell's outer sides, so edge
 * cells sit on the view's real padding. With canScroll false, both scroll directions are off
 * whatever the orientation.
 */
package com.lorvodex.android.sellavel.render.list.layoutmanager

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import list.SpacingConfig

class XYGridLayoutManager(
    context: Context?,
    @RecyclerView.Orientation orientation: Int,
    private val spacing: SpacingConfig,
    private val canScroll: Boolean,
) : GridLayoutManager(context, spacing.spanCount, orientation, false) {

    /**
     * Example: top padding 16 with a verticalSpacing of 8 in a horizontal grid reports 12; the
     * cell's 4 half-gap brings its content back to 16.
     */
    override fun getPaddingBottom() = super.getPaddingBottom() - if (orientation == GridLayoutManager.VERTICAL) 0 else spacing.verticalSpacing / 2
    override fun getPaddingEnd() = super.getPaddingEnd() - if (orientation == GridLayoutManager.VERTICAL) spacing.horizontalSpacing / 2 else 0
    /**
     * Left, right, start and end are all reduced in vertical grids, so both sides lose the half
     * gap.
     */
    override fun getPaddingLeft() = super.getPaddingLeft() - if (orientation == GridLayoutManager.VERTICAL) spacing.horizontalSpacing / 2 else 0
    override fun getPaddingRight() = super.getPaddingRight() - if (orientation == GridLayoutManager.VERTICAL) spacing.horizontalSpacing / 2 else 0
    override fun getPaddingStart() = super.getPaddingStart() - if (orientation == GridLayoutManager.VERTICAL) spacing.horizontalSpacing / 2 else 0
    override fun getPaddingTop() = super.getPaddingTop() - if (orientation == GridLayoutManager.VERTICAL) 0 else spacing.verticalSpacing / 2

    override fun canScrollHorizontally(): Boolean {
        // Scrolling requires both the flag and the orientation the superclass allows.
        return canScroll && super.canScrollHorizontally()
    }

    override fun canScrollVertically(): Boolean {
        return canScroll && super.canScrollVertically()
    }
}
