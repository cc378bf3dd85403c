/*
 * Lays out child components the way an Android FrameLayout does, stacking each child inside the
 * padded box and placing it by its layout gravity. onMeasure sizes every child against the parent
 * specs and takes this layout's size from the largest child plus padding. It then re-measures the
 * match_parent children at the final size. onLayout places each child using its measured size,
 * margins and gravity. The matchParentChildren list is scratch state that is refilled on every
 * measure pass.
 */
package com.lorvodex.android.sellavel.kitt.component

import android.view.Gravity
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import com.lorvodex.android.sellavel.CanvasContext
import com.lorvodex.android.sellavel.kitt.view.DslFrameLayoutView
import app.canvas2.DslRootNode
import app.canvas2.StyleParams
import kotlin.math.max

/**
 * DSL FrameLayout Component
 */
class DslFrameLayoutComponent(canvasContext: CanvasContext) : DslLayoutComponent<DslFrameLayoutView>(canvasContext) {

    override fun getType(): String = "FrameLayout"

    /** Children with MATCH_PARENT size, to be re-measured after this layout has been measured */
    val matchParentChildren = ArrayList<DslComponent<View>>(1)

    /**
     * Style values for this layout are read from a DslRootNode built over the raw style map.
     */
    override fun createStyleParams(styleMap: Map<String, Any>): StyleParams {
        return DslRootNode(canvasContext, styleMap)
    }

    override fun newView(): DslFrameLayoutView {
        return DslFrameLayoutView(canvasContext.context)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val count = childCount

        // Unless both dimensions are exact, match_parent children need a second measure pass.
        val measureMatchParentChildren =
            MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY ||
            MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY

        // Cleared on each pass so that children collected by an earlier measure are never
        // re-measured with stale sizes.
        matchParentChildren.clear()

        var maxWidth = 0
        var maxHeight = 0
        var childState = 0

        for (i in 0 until count) {
            val child = getChildComponent(i)
            // The extra padding is 0 because measureChild already subtracts this layout's padding
            // and the child's margins.
            measureChild(child, widthMeasureSpec, 0, heightMeasureSpec, 0)

            val childLp = child.styleParams

            maxWidth = max(maxWidth, child.measuredWidth + childLp.marginLeft + childLp.marginRight)
            maxHeight = max(maxHeight, child.measuredHeight + childLp.marginTop + childLp.marginBottom)
            // Gathers the children's measured-state bits, such as the too-small flag, so they can
            // be reported upward in setMeasuredDimension.
            childState = childState or child.measuredState

            if (measureMatchParentChildren) {
                if (childLp.layoutWidth == ViewGroup.LayoutParams.MATCH_PARENT ||
                    childLp.layoutHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
                    matchParentChildren.add(child)
                }
            }
        }

        // Add padding to the maximum size
        maxWidth += styleParams.paddingLeft + styleParams.paddingRight
        maxHeight += styleParams.paddingTop + styleParams.paddingBottom

        // Check against minimum height and width
        maxHeight = max(maxHeight, styleParams.minHeight)
        maxWidth = max(maxWidth, styleParams.minWidth)

        // Calculate width
        when (MeasureSpec.getMode(widthMeasureSpec)) {
            // AT_MOST caps the content size. With a 300px limit and 350px of content, the width
            // becomes 300 with the too-small flag set; with 250px of content it stays 250.
            // UNSPECIFIED keeps the content size unchanged.
            MeasureSpec.AT_MOST -> {
                val widthSize = MeasureSpec.getSize(widthMeasureSpec)
                if (widthSize < maxWidth) {
                    maxWidth = widthSize or View.MEASURED_STATE_TOO_SMALL
                }
            }
            MeasureSpec.EXACTLY -> {
                maxWidth = MeasureSpec.getSize(widthMeasureSpec)
            }
        }

        // Calculate height
        when (MeasureSpec.getMode(heightMeasureSpec)) {
            MeasureSpec.AT_MOST -> {
                val heightSize = MeasureSpec.getSize(heightMeasureSpec)
                if (heightSize < maxHeight) {
                    maxHeight = heightSize or View.MEASURED_STATE_TOO_SMALL
                }
            }
            MeasureSpec.EXACTLY -> {
                maxHeight = MeasureSpec.getSize(heightMeasureSpec)
            }
        }

        // The width carries the children's width state bits, while the height state bits are
        // shifted into the height state position before masking.
        setMeasuredDimension(
            maxWidth or (childState and View.MEASURED_STATE_MASK),
            maxHeight or ((childState shl View.MEASURED_HEIGHT_STATE_SHIFT) and View.MEASURED_STATE_MASK)
        )

        // Measure children again since this layout has measured
        val frameChildCount = matchParentChildren.size

        // A lone match_parent child keeps its first-pass size, because this second pass runs only
        // when there are two or more.
        if (frameChildCount > 1) {
            for (i in 0 until frameChildCount) {
                val child = matchParentChildren[i]
                val childLp = child.styleParams

                val childWidthMeasureSpec = if (childLp.layoutWidth == ViewGroup.LayoutParams.MATCH_PARENT) {
                    // Fills the measured width minus padding and margins, never going below 0. For
                    // example, measured 400 with padding 10+10 and margins 5+5 gives EXACTLY 370.
                    val width = max(0,
                        measuredWidth -
                        styleParams.paddingLeft -
                        styleParams.paddingRight -
                        childLp.marginLeft -
                        childLp.marginRight)
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                } else {
                    // A non-match_parent axis is measured from the original parent spec, as in the
                    // first pass.
                    getChildMeasureSpec(
                        widthMeasureSpec,
                        styleParams.paddingLeft + styleParams.paddingRight +
                        childLp.marginLeft + childLp.marginRight,
                        childLp.layoutWidth
                    )
                }

                val childHeightMeasureSpec = if (childLp.layoutHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
                    val height = max(0,
                        measuredHeight -
                        styleParams.paddingTop -
                        styleParams.paddingBottom -
                        childLp.marginTop -
                        childLp.marginBottom)
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                } else {
                    getChildMeasureSpec(
                        heightMeasureSpec,
                        styleParams.paddingTop + styleParams.paddingBottom +
                        childLp.marginTop + childLp.marginBottom,
                        childLp.layoutHeight
                    )
                }

                child.measure(childWidthMeasureSpec, childHeightMeasureSpec)
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val count = childCount

        // Bounds are relative to this layout's own origin, so left and top are not added. A
        // 300px-wide layout with padding 10 gives a span from 10 to 290.
        val parentLeft = styleParams.paddingLeft
        val parentRight = right - left - styleParams.paddingRight
        val parentTop = styleParams.paddingTop
        val parentBottom = bottom - top - styleParams.paddingBottom

        for (i in 0 until count) {
            val child = getChildComponent(i)
            val childLp = child.styleParams

            val width = child.measuredWidth
            val height = child.measuredHeight

            var childLeft: Int
            var childTop: Int
            var gravity = childLp.layoutGravity
            // A gravity of -1 is replaced by TOP|START, which resolves to the top-left corner
            // under LTR.
            if (gravity == -1) {
                gravity = Gravity.TOP or Gravity.START
            }

            val layoutDirection = 0 // We don't have layout direction, default to LTR
            // Converts START and END to LEFT and RIGHT so the horizontal cases below can match
            // them.
            val absoluteGravity = Gravity.getAbsoluteGravity(gravity, layoutDirection)
            val verticalGravity = gravity and Gravity.VERTICAL_GRAVITY_MASK

            when (absoluteGravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
                Gravity.CENTER_HORIZONTAL -> {
                    // For example, parentLeft 10, parentRight 290, a width of 100 and no margins
                    // give (280-100)/2+10 = 100.
                    childLeft = (parentRight - parentLeft - width) / 2 +
                        parentLeft + childLp.marginLeft - childLp.marginRight
                }
                Gravity.RIGHT -> {
                    childLeft = parentRight - width - childLp.marginRight
                }
                Gravity.LEFT -> {
                    childLeft = parentLeft + childLp.marginLeft
                }
                else -> {
                    // Any other horizontal value, including none, falls back to the left edge.
                    childLeft = parentLeft + childLp.marginLeft
                }
            }

            when (verticalGravity) {
                Gravity.CENTER_VERTICAL -> {
                    childTop = (parentBottom - parentTop - height) / 2 +
                        parentTop + childLp.marginTop - childLp.marginBottom
                }
                Gravity.BOTTOM -> {
                    childTop = parentBottom - height - childLp.marginBottom
                }
                Gravity.TOP -> {
                    childTop = parentTop + childLp.marginTop
                }
                else -> {
                    // Any other vertical value falls back to the top edge.
                    childTop = parentTop + childLp.marginTop
                }
            }

            // Children keep their measured size, and gravity only chooses the position.
            child.layout(childLeft, childTop, childLeft + width, childTop + height)
        }
    }
}
