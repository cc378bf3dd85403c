/*
 * Lays children out left to right and wraps to a new row when the next child would pass the
 * available width, with fixed gaps between children and between rows. onMeasure measures each
 * visible child and adds up the row heights to size the view. onLayout then places children at
 * their measured sizes with the same wrap test, so it relies on a measure pass having run first.
 * GONE children take no space and add no gap.
 */
package com.dorbevo.sigma.route.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.annotation.Px
import kotlin.math.max

/**
 * 自动换行的流式布局。
 */
class FlowLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    /** 子 View 水平间隔（px） */
    @Px
    var horizontalSpacingPx: Int = 0

    /** 子 View 垂直间隔（px） */
    @Px
    var verticalSpacingPx: Int = 0

    /**
     * lineLeft already holds the trailing gap of the last placed child, so the wrap test below
     * counts that gap the same way the measure pass does.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val widthAvailable = r - l - paddingLeft - paddingRight
        var lineLeft = paddingLeft
        var lineTop = paddingTop
        var lineMaxHeight = 0
        val childCount = childCount
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) {
                continue
            }
            val childWidth = child.measuredWidth
            val childHeight = child.measuredHeight
            // A child that starts a row is never wrapped, even if it is wider than the row, so an
            // over-wide child gets a row of its own rather than leaving an empty row above it.
            if (lineLeft > paddingLeft && lineLeft - paddingLeft + childWidth > widthAvailable) {
                lineLeft = paddingLeft
                lineTop += lineMaxHeight + verticalSpacingPx
                lineMaxHeight = 0
            }
            child.layout(lineLeft, lineTop, lineLeft + childWidth, lineTop + childHeight)
            lineLeft += childWidth + horizontalSpacingPx
            lineMaxHeight = max(lineMaxHeight, childHeight)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val sizeWidth = MeasureSpec.getSize(widthMeasureSpec)
        // With UNSPECIFIED width there is no limit, so every child stays on one row.
        val willNotWrap = widthMode == MeasureSpec.UNSPECIFIED
        val widthAvailable = sizeWidth - paddingLeft - paddingRight

        var lineWidth = 0
        var lineMaxHeight = 0
        var totalHeight = 0
        var maxUsedWidth = 0

        val childCount = childCount
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) {
                continue
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            val childW = child.measuredWidth
            val childH = child.measuredHeight
            // Example: 100px available, 8px gaps and three 40px children: 40, then 40+8+40=88
            // fits, then 88+8+40=136 exceeds 100, so the third child starts a second row.
            if (!willNotWrap && lineWidth > 0 && lineWidth + horizontalSpacingPx + childW > widthAvailable) {
                maxUsedWidth = max(maxUsedWidth, lineWidth)
                totalHeight += lineMaxHeight + verticalSpacingPx
                lineWidth = childW
                lineMaxHeight = childH
            } else {
                if (lineWidth != 0) {
                    lineWidth += horizontalSpacingPx
                }
                lineWidth += childW
                lineMaxHeight = max(lineMaxHeight, childH)
            }
        }
        maxUsedWidth = max(maxUsedWidth, lineWidth)
        totalHeight += lineMaxHeight

        // EXACTLY keeps the given width, and AT_MOST uses the widest row plus padding but is
        // capped at the limit.
        val desiredMeasuredWidth = when (widthMode) {
            MeasureSpec.EXACTLY -> sizeWidth
            MeasureSpec.AT_MOST -> {
                val w = maxUsedWidth + paddingLeft + paddingRight
                if (w > sizeWidth) sizeWidth else w
            }
            else -> maxUsedWidth + paddingLeft + paddingRight
        }
        val desiredMeasuredHeight = totalHeight + paddingTop + paddingBottom
        setMeasuredDimension(
            desiredMeasuredWidth,
            resolveSize(desiredMeasuredHeight, heightMeasureSpec)
        )
    }
}
