package com.lorvodex.android.sellavel.kitt.component

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.canvas2.DslChildNode
import app.canvas2.StyleParams
import com.lorvodex.android.sellavel.CanvasContext
import com.lorvodex.android.sellavel.kitt.view.DslLinearLayoutView
import render.TemplateUtils

/**
 * LinearLayout 的Component。支持基本属性。
 */
class DslLinearLayoutComponent(canvasContext: CanvasContext) :
        DslLayoutComponent<DslLinearLayoutView>(canvasContext) {
    /**
     * Main-axis length from the last onMeasure, including padding and item spacing. layoutChildren
     * reads it to place the first child for BOTTOM/CENTER_VERTICAL or RIGHT/CENTER_HORIZONTAL
     * gravity, so layout must follow a measure of the same children.
     */
    var totalSize: Int = 0
    var baselineAligned: Boolean = false
    /**
     * Indexed by vertical gravity group: 0 for center or none, 1 for TOP, 2 for BOTTOM, 3 for
     * FILL_VERTICAL. Each slot holds the largest child baseline in that group, or -1 when no child
     * in the group reported one; baselineDescents below uses the same slots.
     */
    val maxBaselines = IntArray(4)
    val baselineDescents = IntArray(4)

    /**
     * LinearLayout.HORIZONTAL (0) unless applyAttributes sets VERTICAL.
     */
    var orientation: Int = 0

    /**
     * Only the value "adaptive" changes behaviour in onMeasure; any other string takes the default
     * weight distribution.
     */
    var weightMode = "default"

    /**
     * Spacing that follows child childNum: itemSpacing for every child except the last, so n
     * children add n - 1 spacings to totalSize. layoutChildren adds the same amount before every
     * child except the first.
     */
    fun getChildSpacing(childNum: Int): Int {
        return if (childNum == children.size - 1) 0 else styleParams.itemSpacing
    }

    override fun createStyleParams(map: Map<String, Any?>): StyleParams {
        return DslChildNode(canvasContext, map)
    }

    /**
     * Reports a baseline only for a horizontal, baseline-aligned container. It uses the slot of
     * maxBaselines chosen by this container's own gravity and shifts it by paddingTop.
     */
    override fun getBaseline(): Int {
        if (!baselineAligned || orientation != LinearLayout.HORIZONTAL) {
            return -1
        }
        var childCount = childCount
        if (childCount > 0) {
            val childStyle = this.styleParams
            // Maps vertical gravity to a slot with the standard Gravity bits: TOP 0x30 -> 3 -> 2
            // -> 1, BOTTOM 0x50 -> 5 -> 4 -> 2, CENTER_VERTICAL 0x10 -> 1 -> 0 -> 0, FILL_VERTICAL
            // 0x70 -> 3. Kotlin infix operators group left to right, so this is (((g and mask) shr
            // 4) and inv) shr 1.
            val index = (childStyle.gravity and Gravity.VERTICAL_GRAVITY_MASK) shr 4 and
                    Gravity.AXIS_SPECIFIED.inv() shr 1

            val baseline = maxBaselines[index]
            // A slot still at -1, or a baseline of 0, is treated as "no baseline".
            return if (baseline > 0) {
                baseline + childStyle.paddingTop
            } else -1
        }

        return -1
    }

    /**
     * orientation is reassigned on every call, so a map without either key resets it to
     * HORIZONTAL. "orientation" wins over "direction", and any orientation value other than
     * "vertical" gives HORIZONTAL. weight_mode and baseline_align keep their previous values when
     * their keys are absent.
     */
    override fun applyAllProps(map: Map<String, Any?>) {
        super.applyAllProps(map)
        orientation = if (map.containsKey("orientation"))
            if (TemplateUtils.safeToStringEmpty(map["orientation"]) == "vertical")
                LinearLayout.VERTICAL
            else LinearLayout.HORIZONTAL
        else if (map.containsKey("direction") && TemplateUtils.safeToStringEmpty(map["direction"]) == "column")
            LinearLayout.VERTICAL
        else LinearLayout.HORIZONTAL
        if (map.containsKey("weight_mode")) {
            weightMode = TemplateUtils.safeToStringEmpty(map["weight_mode"])
        }
        if (map.containsKey("baseline_align")) {
            baselineAligned = TemplateUtils.safeToBoolean(map["baseline_align"], false)
        }
    }

    /**
     * Positions are relative to this component: width and height come from r - l and b - t, and l
     * and t are not added to child coordinates.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (orientation == LinearLayout.VERTICAL) {
            var childTop: Int

            val childStyle = this.styleParams
            val paddingLeft = childStyle.paddingLeft
            val paddingRight = childStyle.paddingRight
            val width = r - l
            val childRight = width - paddingRight

            val childSpace = width - paddingLeft - paddingRight

            val count = childCount
            val majorGravity = childStyle.gravity and Gravity.VERTICAL_GRAVITY_MASK
            val minorGravity = childStyle.gravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK

            when (majorGravity) {
                // totalSize already contains both paddings. Example: height 100, padding 10/10,
                // content 50 gives totalSize 70 and childTop = 10 + 100 - 70 = 40, so content ends
                // at 90, one padding above the bottom. CENTER_VERTICAL gives 10 + 15 = 25.
                Gravity.BOTTOM -> childTop = childStyle.paddingTop + b - t - totalSize
                Gravity.CENTER_VERTICAL -> childTop = childStyle.paddingTop + (b - t - totalSize) / 2
                Gravity.TOP -> childTop = childStyle.paddingTop
                else -> childTop = childStyle.paddingTop
            }

            for (i in 0 until count) {
                val child = getChildComponent(i)
                val childWidth = child.measuredWidth
                val childHeight = child.measuredHeight

                val lp = child.styleParams

                var gravity = lp.layoutGravity
                // A negative layoutGravity means the child set none, and the container's gravity
                // applies.
                if (gravity < 0) {
                    gravity = minorGravity
                }
                // 0 is View.LAYOUT_DIRECTION_LTR, so START resolves to LEFT and END to RIGHT.
                val layoutDirection = 0
                val absoluteGravity = Gravity.getAbsoluteGravity(gravity, layoutDirection) and Gravity.HORIZONTAL_GRAVITY_MASK

                val childLeft: Int
                when (absoluteGravity) {
                    Gravity.CENTER_HORIZONTAL -> {
                        val centerDiff = (childSpace - childWidth) / 2
                        // Centers within the padded space. Example: childSpace 200, childWidth 50,
                        // paddingLeft 8 gives 8 + 75 = 83 before margins. The margins shift the
                        // child instead of shrinking the space.
                        childLeft = paddingLeft + centerDiff + lp.marginLeft - lp.marginRight
                    }

                    Gravity.RIGHT -> childLeft = childRight - childWidth - lp.marginRight
                    Gravity.LEFT -> childLeft = paddingLeft + lp.marginLeft
                    else -> childLeft = paddingLeft + lp.marginLeft
                }

                childTop += lp.marginTop
                // Spacing goes before each child after the first. This matches getChildSpacing,
                // which adds it after each child except the last.
                if (i != 0) {
                    childTop += childStyle.itemSpacing
                }
                child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight)
                childTop += childHeight + lp.marginBottom
            }
        } else {
            var childTop: Int
            var childLeft: Int

            val childStyle = this.styleParams
            val paddingLeft = childStyle.paddingLeft
            val height = b - t
            val childBottom = height - childStyle.paddingBottom

            val childSpace = height - childStyle.paddingTop - childStyle.paddingBottom
            val count = childCount
            val majorGravity = childStyle.gravity and Gravity.VERTICAL_GRAVITY_MASK
            var baselineAligned = baselineAligned
            val absoluteGravity = Gravity.getAbsoluteGravity(childStyle.gravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK, 0 /*layoutDirection*/)
            when (absoluteGravity) {
                // As in the vertical branch, totalSize includes both paddings, so this resolves to
                // width - content - paddingRight.
                Gravity.RIGHT -> childLeft = paddingLeft + (r - l) - totalSize
                Gravity.CENTER_HORIZONTAL -> childLeft = paddingLeft + (r - l - totalSize) / 2
                Gravity.LEFT -> childLeft = paddingLeft
                else -> childLeft = paddingLeft
            }

            for (i in 0 until count * 1) {
                val child = getChildComponent(i + 0)
                val childWidth = child.measuredWidth
                val childHeight = child.measuredHeight
                var childBaseline = -1

                val lp = child.styleParams

                // layoutHeight -1 is MATCH_PARENT. Such children are not shifted for baseline
                // alignment.
                if (baselineAligned && lp.layoutHeight != -1) {
                    childBaseline = child.getBaseline()
                }

                var gravity = lp.layoutGravity
                if (gravity < 0) {
                    gravity = majorGravity
                }

                when (gravity and Gravity.VERTICAL_GRAVITY_MASK) {
                    Gravity.CENTER_VERTICAL -> {
                        val centerDiff = (childSpace - childHeight) / 2
                        childTop = childStyle.paddingTop + centerDiff + lp.marginTop - lp.marginBottom
                    }

                    Gravity.BOTTOM -> {
                        childTop = childBottom - childHeight - lp.marginBottom
                        if (childBaseline != -1) {
                            val descent = child.measuredHeight - childBaseline
                            // Raises the child so that its descent lines up with the deepest
                            // descent among BOTTOM-gravity children (slot 2).
                            childTop -= baselineDescents[2] - descent
                        }
                    }

                    Gravity.TOP -> {
                        childTop = childStyle.paddingTop + lp.marginTop
                        if (childBaseline != -1) {
                            // Lowers the child so that its baseline lines up with the largest
                            // baseline among TOP-gravity children (slot 1).
                            childTop += maxBaselines[1] - childBaseline
                        }
                    }

                    else -> childTop = childStyle.paddingTop
                }

                childLeft += lp.marginLeft
                if (i != 0) {
                    childLeft += childStyle.itemSpacing
                }
                child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight)
                childLeft += childWidth + lp.marginRight
            }
        }
    }

    override fun newView(): DslLinearLayoutView {
        return DslLinearLayoutView(canvasContext.context)
    }

    /**
     * Both branches mirror LinearLayout's measure. A first pass sums the children along the main
     * axis, then any leftover or missing space is split by weight, then the cross axis is
     * reconciled. totalSize is reset at the start, so repeated measures do not accumulate.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (orientation == LinearLayout.VERTICAL) {
            totalSize = 0

            val childCount = childCount
            val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
            val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)

            var maxWidth = 0
            var alternativeMaxWidth = 0
            var weightedMaxWidth = 0
            var allFillParent = true
            var totalWeight = 0f
            var consumedExcessSpace = 0

            var matchWidth = false
            var skippedMeasure = false

            var childState = 0

            // See how tall everyone is. Also remember max width.
            for (i in 0 until childCount) {
                val child = getChildComponent(i)
                val lp = child.styleParams

                totalWeight += lp.layoutWeight

                // Zero height with a positive weight means the child's height comes only from its
                // weight share.
                val useExcessSpace = lp.layoutHeight == 0 && lp.layoutWeight > 0
                if (heightMode == View.MeasureSpec.EXACTLY && useExcessSpace) {
                    // Optimization: don't bother measuring children who are only
                    // laid out using excess space. These views will get measured
                    // later if we have space to distribute.
                    val totalLength = totalSize
                    // The max keeps negative margins or spacing from shrinking the running total.
                    totalSize = Math.max(totalLength, totalLength + lp.marginTop + lp.marginBottom + getChildSpacing(i))
                    skippedMeasure = true
                } else {
                    if (useExcessSpace) {
                        // The heightMode is either UNSPECIFIED or AT_MOST, and
                        // this child is only laid out using excess space. Measure
                        // using WRAP_CONTENT so that we can find out the view's
                        // optimal height. We'll restore the original height of 0
                        // after measurement.
                        lp.layoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT
                    }

                    // Determine how big this child would like to be. If this or
                    // previous children have given a weight, then we allow it to
                    // use all available space (and we will shrink things later
                    // if needed).
                    val usedHeight = if (totalWeight == 0f) totalSize else 0
                    // usedHeight is 0 once any child so far has weight, so this child may take the
                    // full height and weights shrink it later.
                    measureChild(child, widthMeasureSpec, 0, heightMeasureSpec, usedHeight)

                    val childHeight = child.measuredHeight
                    if (useExcessSpace) {
                        // Restore the original height and record how much space
                        // we've allocated to excess-only children so that we can
                        // match the behavior of EXACTLY measurement.
                        lp.layoutHeight = 0
                        // This height is added back into remainingExcess, so wrap-measured
                        // weighted children give it up for redistribution as under EXACTLY.
                        consumedExcessSpace += childHeight
                    }

                    val totalLength = totalSize
                    totalSize = Math.max(totalLength, totalLength + childHeight + lp.marginTop +
                            lp.marginBottom + getChildSpacing(i))
                }


                val matchWidthLocally = widthMode != View.MeasureSpec.EXACTLY && lp.layoutWidth == ViewGroup.LayoutParams.MATCH_PARENT
                if (matchWidthLocally) {
                    matchWidth = true
                }

                // Measure width of this child
                val margin = lp.marginLeft + lp.marginRight
                val measuredWidth = child.measuredWidth + margin
                // Take in visible measuredState
                childState = childState or child.measuredState
                // Check if every child is match_parent
                allFillParent = allFillParent and (lp.layoutWidth == ViewGroup.LayoutParams.MATCH_PARENT)
                // Match-parent children count only their margins here, because they will be
                // stretched to whatever width the others settle on.
                if (lp.layoutWeight > 0) {
                    weightedMaxWidth = Math.max(weightedMaxWidth,
                            if (matchWidthLocally) margin else measuredWidth)
                } else {
                    alternativeMaxWidth = Math.max(alternativeMaxWidth,
                            if (matchWidthLocally) margin else measuredWidth)
                }
                maxWidth = Math.max(maxWidth, measuredWidth)
            }
            val childStyle = this.styleParams
            // Add in our padding
            totalSize += childStyle.paddingTop + childStyle.paddingBottom

            // totalSize now includes padding, and minHeight raises heightSize but never lowers it.
            var heightSize = totalSize
            val minHeight: Int = this.styleParams.minHeight
            if (minHeight > heightSize) {
                heightSize = minHeight
            }

            // Check against our specified height. This will require possibly
            // adjusting the specified height in the layout or taking some
            // specified weight from children, depending on their policies.
            val heightSizeAndState = when (View.MeasureSpec.getMode(heightMeasureSpec)) {
                View.MeasureSpec.AT_MOST -> View.MeasureSpec.getSize(heightMeasureSpec).let {specSize ->
                    if (specSize < heightSize) {
                        // The spec size wins and the too-small flag is set for the parent.
                        specSize or View.MEASURED_STATE_TOO_SMALL
                    } else {
                        heightSize
                    }
                }

                View.MeasureSpec.EXACTLY -> View.MeasureSpec.getSize(heightMeasureSpec)

                else -> heightSize

            }

            // Either expand children with weight to take up available space or
            // shrink them if they extend beyond our current bounds. If we skipped
            // measurement on any children, we need to measure them now.
            var remainingExcess = (heightSizeAndState and View.MEASURED_SIZE_MASK) -
                    totalSize + consumedExcessSpace
            // remainingExcess above is the final height minus what the children used. Example:
            // EXACTLY 500, totalSize 300, nothing excess-only gives 200. A negative value means
            // the weighted children must shrink.
            var adequateSpace = false

            // In adaptive mode, zero-height weighted children are measured at their natural
            // height, unconstrained. If those heights together fit into the excess, the weight
            // split below is skipped and these measurements stand.
            if (weightMode == "adaptive" && remainingExcess > 0) {
                var totalMeasuredHeight = 0
                for (i in 0 until childCount) {
                    val child = getChildComponent(i)
                    val lp = child.styleParams
                    if (heightMode == View.MeasureSpec.EXACTLY && lp.layoutHeight == 0 &&
                            lp.layoutWeight > 0) {
                        val heightMeasureSpec2 = View.MeasureSpec.makeMeasureSpec(
                                View.MeasureSpec.getSize(heightMeasureSpec),
                                View.MeasureSpec.UNSPECIFIED)
                        val widthMeasure = DslLayoutComponent.getChildMeasureSpec(widthMeasureSpec,
                                childStyle.paddingLeft + childStyle.paddingRight + lp.marginLeft + lp.marginRight, lp.layoutWidth)
                        child.measure(widthMeasure, heightMeasureSpec2)
                        totalMeasuredHeight += child.measuredHeight
                    }
                }
                adequateSpace = totalMeasuredHeight <= remainingExcess
            }
            // && binds tighter than ||. Weights are not distributed when nothing was skipped and
            // there is no excess, when there is no weight at all, or when adaptive mode found
            // enough space.
            if (!skippedMeasure && remainingExcess == 0 || !(totalWeight > 0.0f) || adequateSpace) {
                // Weighted children keep the height they were measured with;
                // only the width bookkeeping is merged here.
                alternativeMaxWidth = Math.max(alternativeMaxWidth, weightedMaxWidth)
            } else {
                // A positive weightSum replaces the summed weights, so weights totalling less than
                // weightSum leave part of the excess unused.
                var weightSum: Float = childStyle.weightSum
                if (weightSum > 0) {
                    totalWeight = weightSum
                }
                // totalSize is rebuilt from scratch over all children after they are remeasured.
                totalSize = 0
                for (i in 0 until childCount) {
                    val child = getChildComponent(i)
                    val lp = child.styleParams
                    val childExtra = lp.layoutWeight
                    if (childExtra > 0) {
                        // Child said it could absorb extra space -- give him his share
                        val share = (childExtra * remainingExcess / totalWeight).toInt()
                        // Reducing both the remaining space and the remaining weight hands
                        // truncation leftovers to later children. Excess 100 with weights 1,1,1
                        // gives shares 33, 33, 34. With weightSum 4 and weights 1,1 it gives 25
                        // and 25, leaving 50.
                        remainingExcess -= share
                        totalWeight -= childExtra
                        val childHeightUseless =
                        if (lp.layoutHeight == 0)
                        // This child needs to be laid out from scratch using
                        // only its share of excess space.
                            share
                        else
                        // This child had some intrinsic height to which we
                        // need to add its share of excess space.
                            child.measuredHeight + share

                        // share is negative when remainingExcess is negative. Clamping stops a
                        // shrinking child from getting a negative exact size.
                        val childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                                childHeightUseless.coerceAtLeast(0), View.MeasureSpec.EXACTLY)
                        val widthMeasure = DslLayoutComponent.getChildMeasureSpec(widthMeasureSpec, 
                                childStyle.paddingLeft + childStyle.paddingRight + lp.marginLeft + lp.marginRight, lp.layoutWidth)
                        child.measure(widthMeasure,childHeightMeasureSpec)
                        // Keeps only the height state bits of the combined measured state.
                        childState = childState or (child.measuredState and
                                (View.MEASURED_STATE_MASK ushr View.MEASURED_HEIGHT_STATE_SHIFT))
                    }
                    val margin = lp.marginLeft + lp.marginRight
                    val measuredWidth = child.measuredWidth + margin
                    maxWidth = Math.max(maxWidth, measuredWidth)
                    val matchWidthLocally = widthMode != View.MeasureSpec.EXACTLY
                            && lp.layoutWidth == ViewGroup.LayoutParams.MATCH_PARENT
                    alternativeMaxWidth = Math.max(alternativeMaxWidth, if (matchWidthLocally) margin else measuredWidth)
                    allFillParent = allFillParent && lp.layoutWidth == ViewGroup.LayoutParams.MATCH_PARENT
                    val totalLength = totalSize
                    totalSize = Math.max(totalLength, totalLength + child.measuredHeight + lp.marginTop + lp.marginBottom + getChildSpacing(i))
                }

                // Add in our padding
                totalSize += childStyle.paddingTop + childStyle.paddingBottom
            }

            // Unless every child is match-parent or the width is exact, match-parent children
            // contribute margins only, so they cannot inflate the container.
            if (!allFillParent && widthMode != View.MeasureSpec.EXACTLY) {
                maxWidth = alternativeMaxWidth
            }
            var widthSize = maxWidth + childStyle.paddingLeft + childStyle.paddingRight
            val minWidth: Int = styleParams.minWidth
            if (minWidth > widthSize) {
                widthSize = minWidth
            }

            // Reconcile our calculated size with the widthMeasureSpec
            val widthSizeAndState = when (View.MeasureSpec.getMode(widthMeasureSpec)) {
                View.MeasureSpec.AT_MOST -> View.MeasureSpec.getSize(widthMeasureSpec).let {specSize ->
                    if (specSize < widthSize) {
                        specSize or View.MEASURED_STATE_TOO_SMALL
                    } else {
                        widthSize
                    }
                }

                View.MeasureSpec.EXACTLY -> View.MeasureSpec.getSize(widthMeasureSpec)

                else -> widthSize

            } or (childState and View.MEASURED_STATE_MASK)

            setMeasuredDimension(widthSizeAndState, heightSizeAndState)

            if (matchWidth) {
                // Remeasure match_parent children against our final width,
                // keeping their current height.
                val uniformMeasureSpec = View.MeasureSpec.makeMeasureSpec(this.measuredWidth, View.MeasureSpec.EXACTLY)
                for (i in 0 until childCount) {
                    val child = getChildComponent(i)
                    val lp = child.styleParams
                    if (lp.layoutWidth == ViewGroup.LayoutParams.MATCH_PARENT) {
                        val oldHeight = lp.layoutHeight
                        // layoutHeight is temporarily set to the current measured height so the
                        // remeasure changes width only, then it is restored.
                        lp.layoutHeight = child.measuredHeight
                        measureChild(child, uniformMeasureSpec, 0, heightMeasureSpec, 0)
                        lp.layoutHeight = oldHeight
                    }
                }
            }
        } else {
            totalSize = 0

            val childCount = childCount
            val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
            val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)

            var maxHeight = 0
            var alternativeMaxHeight = 0
            var weightedMaxHeight = 0
            var allFillParent = true
            var totalWeight = 0f

            var matchHeight = false
            var skippedMeasure = false

            // All baseline slots start at -1 on every measure, so stale baselines from an earlier
            // pass never count.
            maxBaselines[3] = -1
            maxBaselines[2] = -1
            maxBaselines[1] = -1
            maxBaselines[0] = -1

            baselineDescents[3] = -1
            baselineDescents[2] = -1
            baselineDescents[1] = -1
            baselineDescents[0] = -1
            val baselineAligned = baselineAligned
            // With an exact width, totals are summed directly. Otherwise the running total is
            // max-guarded against negative margins.
            val useExcessSpace: Boolean = widthMode == View.MeasureSpec.EXACTLY

            var skippedChildrenWidth = 0
            var accLocalMargin = 0

            var childState = 0

            val childStyle = this.styleParams

            for (i in 0 until childCount) {
                val child = getChildComponent(i)
                val lp = child.styleParams

                totalWeight += lp.layoutWeight

                val wrapContentWidth = lp.layoutWidth == 0 && lp.layoutWeight > 0
                if (widthMode == View.MeasureSpec.EXACTLY && wrapContentWidth) {
                    // Optimization: don't bother measuring children who are only
                    // laid out using excess space. These views will get measured
                    // later if we have space to distribute.
                    if (useExcessSpace) {
                        // Only margins and spacing are counted. The width comes from the weight
                        // share later.
                        totalSize += lp.marginLeft + lp.marginRight + getChildSpacing(i)
                    } else {
                        val totalLength = totalSize
                        totalSize = Math.max(totalLength,
                                totalLength + lp.marginLeft + lp.marginRight + getChildSpacing(i))
                    }
                    // With baseline alignment the child is measured without constraints so that
                    // its baseline is known. Without it the child stays unmeasured until the
                    // weight pass.
                    if (baselineAligned) {
                        // Make a basic estimate of the child's size without
                        // constraining it, so that its baseline is known.
                        child.measure(
                                View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(widthMeasureSpec),
                                        View.MeasureSpec.UNSPECIFIED),
                                View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(heightMeasureSpec),
                                        View.MeasureSpec.UNSPECIFIED))
                    } else {
                        // This child needs to be laid out during the second layout pass.
                        skippedMeasure = true
                    }
                    // Summed whether or not the child was measured above. hasWeightedChildren
                    // compares this sum with the excess.
                    skippedChildrenWidth += child.measuredWidth
                } else {
                    if (wrapContentWidth) {
                        // The widthMode is either UNSPECIFIED or AT_MOST, and
                        // this child is only laid out using excess space. Measure
                        // using WRAP_CONTENT so that we can find out the view's
                        // optimal width. We'll restore the original width of 0
                        // after measurement.
                        lp.layoutWidth = ViewGroup.LayoutParams.WRAP_CONTENT
                    }

                    // Determine how big this child would like to be. If this or
                    // previous children have given a weight, then we allow it to
                    // use all available space (and we will shrink things later
                    // if needed).
                    var usedWidth : Int =  if (totalWeight == 0f) totalSize else 0

                    measureChild(child, widthMeasureSpec, usedWidth, heightMeasureSpec, 0)

                    val childWidth = child.measuredWidth
                    if (wrapContentWidth) {
                        // Restore the original width and record how much space
                        // we've allocated to excess-only children so that we can
                        // match the behavior of EXACTLY measurement.
                        lp.layoutWidth = 0
                        // Added back into remainingExcess, just as consumedExcessSpace is in the
                        // vertical branch.
                        accLocalMargin += childWidth
                    }

                    if (useExcessSpace) {
                        totalSize += childWidth + lp.marginLeft + lp.marginRight + getChildSpacing(i)
                    } else {
                        val totalLength = totalSize
                        totalSize = Math.max(
                                totalLength,
                                totalLength + childWidth + lp.marginLeft + lp.marginRight
                                        + getChildSpacing(i))
                    }
                }

                val matchHeightLocally = heightMode != View.MeasureSpec.EXACTLY && lp.layoutHeight == ViewGroup.LayoutParams.MATCH_PARENT
                if (matchHeightLocally) {
                    matchHeight = true
                }

                var margin = lp.marginTop + lp.marginBottom
                val childHeight = child.measuredHeight + margin

                childState = childState or child.measuredState

                if (baselineAligned) {
                    val childBaseline = child.getBaseline()
                    if (childBaseline != -1) {
                        // Translates the child's vertical gravity into an index
                        // in the range 0..2
                        val childStyle1 = child.styleParams
                        var gravity = childStyle1.layoutGravity

                        if (gravity < 0) {
                            gravity = childStyle.gravity
                        }

                        // Same slot mapping as getBaseline: 0 center or none, 1 TOP, 2 BOTTOM, 3
                        // FILL. Gravity falls back to the container's when the child sets none.
                        val index = (gravity and Gravity.VERTICAL_GRAVITY_MASK shr 4 and Gravity.AXIS_SPECIFIED.inv()) shr 1

                        maxBaselines[index] = Math.max(maxBaselines[index], childBaseline)
                        // childHeight includes the vertical margins, so the recorded descent
                        // includes the bottom margin.
                        baselineDescents[index] = Math.max(baselineDescents[index],
                                childHeight - childBaseline)
                    }
                }
                maxHeight = Math.max(maxHeight, childHeight)

                allFillParent = allFillParent and (lp.layoutHeight == ViewGroup.LayoutParams.MATCH_PARENT)

                if (lp.layoutWeight > 0) {
                    weightedMaxHeight = Math.max(weightedMaxHeight,
                            if (matchHeightLocally) margin else childHeight)
                } else {
                    alternativeMaxHeight = Math.max(alternativeMaxHeight,
                            if (matchHeightLocally) margin else childHeight)
                }
            }

            if (maxBaselines[1] != -1 || maxBaselines[0] != -1 ||
                    maxBaselines[2] != -1 || maxBaselines[3] != -1) {

                val ascent = Math.max(maxBaselines[3],
                        Math.max(maxBaselines[0],
                                Math.max(maxBaselines[1], maxBaselines[2])))

                val descent = Math.max(baselineDescents[3],
                        Math.max(baselineDescents[0],
                                Math.max(baselineDescents[1], baselineDescents[2])))

                // Baseline-aligned children may need more height than the tallest child alone.
                // Example: baselines 30 (TOP) and 20 (BOTTOM) with descents 10 and 25 give ascent
                // 30 + descent 25 = 55.
                maxHeight = Math.max(maxHeight, ascent + descent)
            }

            // Add in our padding
            totalSize += childStyle.paddingLeft + childStyle.paddingRight

            var widthSize = totalSize
            val minWidth: Int = this.styleParams.minWidth
            if (minWidth > widthSize) {
                widthSize = minWidth
            }

            // Check against our specified width. This will require possibly
            // adjusting the specified width in the layout or taking some
            // specified weight from children, depending on their policies.
            val widthSizeAndState = when (View.MeasureSpec.getMode(widthMeasureSpec)) {
                View.MeasureSpec.AT_MOST -> {
                    val specSize = View.MeasureSpec.getSize(widthMeasureSpec)
                    if (specSize < widthSize) {
                        specSize or View.MEASURED_STATE_TOO_SMALL
                    } else {
                        widthSize
                    }
                }

                View.MeasureSpec.EXACTLY -> View.MeasureSpec.getSize(widthMeasureSpec)

                else -> widthSize

            }

            // Either expand children with weight to take up available space or
            // shrink them if they extend beyond our current bounds. If we skipped
            // measurement on any children, we need to measure them now.

            var remainingExcess = (widthSizeAndState and View.MEASURED_SIZE_MASK) -
                    totalSize + accLocalMargin

            // In adaptive mode, weighted children keep their first-pass widths when every child
            // was measured, the excess is positive and it covers skippedChildrenWidth. Unlike the
            // vertical branch, the check below sends any skipped child to the weight pass even
            // when no child has weight.
            val hasWeightedChildren = weightMode == "adaptive" && !skippedMeasure &&
                    remainingExcess > 0 && skippedChildrenWidth <= remainingExcess

            //总体优先进行第一步的测量，再进行调整
            if (!skippedMeasure && (remainingExcess == 0 || !(totalWeight > 0.0f)) || hasWeightedChildren) {
                // Weighted children keep the width they were measured with;
                // only the height bookkeeping is merged here.
                alternativeMaxHeight = Math.max(alternativeMaxHeight, weightedMaxHeight)
            } else {
                var weightSum: Float = childStyle.weightSum
                if (weightSum > 0) {
                    totalWeight = weightSum
                }

                // Baselines, totalSize and maxHeight are recomputed from the remeasured children,
                // so the first-pass values are cleared.
                maxBaselines[3] = -1
                maxBaselines[2] = -1
                maxBaselines[1] = -1
                maxBaselines[0] = -1

                baselineDescents[3] = -1
                baselineDescents[2] = -1
                baselineDescents[1] = -1
                baselineDescents[0] = -1

                totalSize = 0

                // Starting at -1 lets the first child's height always replace it.
                maxHeight = -1

                for (i in 0 until childCount) {
                    val child = getChildComponent(i)
                    val lp = child.styleParams
                    val childExtra = lp.layoutWeight
                    if (childExtra > 0) {
                        // Child said it could absorb extra space -- give him his share
                        val share = (childExtra * remainingExcess / totalWeight).toInt()
                        // Same scheme as the vertical branch: excess 90 with weights 2,1 gives 60,
                        // then 30.
                        remainingExcess -= share
                        totalWeight -= childExtra

                        val childWidth =
                            if (lp.layoutWidth == 0)
                            // This child needs to be laid out from scratch using
                            // only its share of excess space.
                                share
                            else
                            // This child had some intrinsic width to which we
                            // need to add its share of excess space.
                                child.measuredWidth + share

                        // Clamped for a negative share when the children must shrink.
                        val childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(childWidth.coerceAtLeast(0), View.MeasureSpec.EXACTLY)
                        val heightMeasure = DslLayoutComponent.getChildMeasureSpec(heightMeasureSpec,
                                childStyle.paddingTop + childStyle.paddingBottom + lp.marginTop + lp.marginBottom, lp.layoutHeight)
                        child.measure(childWidthMeasureSpec, heightMeasure)

                        // Child may now not fit in horizontal dimension.
                        childState = childState or (child.measuredState and View.MEASURED_STATE_MASK)
                    }

                    if (useExcessSpace) {
                        totalSize += child.measuredWidth + lp.marginLeft + lp.marginRight + getChildSpacing(i)
                    } else {
                        val totalLength = totalSize
                        totalSize = Math.max(totalLength, totalLength +
                                child.measuredWidth + lp.marginLeft + lp.marginRight + getChildSpacing(i))
                    }

                    val matchHeightLocally = heightMode != View.MeasureSpec.EXACTLY
                            && lp.layoutHeight == ViewGroup.LayoutParams.MATCH_PARENT
                    var margin = lp.marginTop + lp.marginBottom
                    val childHeight = child.measuredHeight + margin
                    maxHeight = Math.max(maxHeight, childHeight)
                    alternativeMaxHeight = Math.max(alternativeMaxHeight,
                            if (matchHeightLocally) margin else childHeight)

                    allFillParent = allFillParent && lp.layoutHeight == ViewGroup.LayoutParams.MATCH_PARENT

                    if (baselineAligned) {
                        val childBaseline = child.getBaseline()
                        if (childBaseline != -1) {
                            // Translates the child's vertical gravity into an index
                            // in the range 0..2
                            var gravity = lp.layoutGravity

                            if (gravity < 0) {
                                gravity = childStyle.gravity
                            }

                            val index = (gravity and Gravity.VERTICAL_GRAVITY_MASK shr 4 and Gravity.AXIS_SPECIFIED.inv()) shr 1

                            maxBaselines[index] = Math.max(maxBaselines[index], childBaseline)
                            baselineDescents[index] = Math.max(baselineDescents[index],
                                    childHeight - childBaseline)
                        }
                    }
                }

                // Add in our padding
                totalSize += childStyle.paddingLeft + childStyle.paddingRight

                if (maxBaselines[1] != -1 || maxBaselines[0] != -1 ||
                        maxBaselines[2] != -1 || maxBaselines[3] != -1) {

                    val ascent = Math.max(maxBaselines[3],
                            Math.max(maxBaselines[0],
                                    Math.max(maxBaselines[1], maxBaselines[2])))

                    val descent = Math.max(baselineDescents[3],
                            Math.max(baselineDescents[0],
                                    Math.max(baselineDescents[1], baselineDescents[2])))

                    maxHeight = Math.max(maxHeight, ascent + descent)
                }
            }

            if (!allFillParent && heightMode != View.MeasureSpec.EXACTLY) {
                maxHeight = alternativeMaxHeight
            }

            var heightSize = maxHeight + childStyle.paddingTop + childStyle.paddingBottom

            // Check against our minimum height
            val minHeight: Int = this.styleParams.minHeight
            if (minHeight > heightSize) {
                heightSize = minHeight
            }

            // Reconcile our calculated size with the heightMeasureSpec
            val heightSizeAndState = when (View.MeasureSpec.getMode(heightMeasureSpec)) {
                View.MeasureSpec.AT_MOST -> {
                    val specSize = View.MeasureSpec.getSize(heightMeasureSpec)
                    if (specSize < heightSize) {
                        specSize or View.MEASURED_STATE_TOO_SMALL
                    } else {
                        heightSize
                    }
                }
                View.MeasureSpec.EXACTLY -> View.MeasureSpec.getSize(heightMeasureSpec)

                else -> heightSize

            } or ((childState shl View.MEASURED_HEIGHT_STATE_SHIFT) and View.MEASURED_STATE_MASK)

            // widthSizeAndState was built without child state, so the width state bits are added
            // here. The height state was shifted into place above.
            setMeasuredDimension(widthSizeAndState or (childState and View.MEASURED_STATE_MASK), heightSizeAndState)

            if (matchHeight) {
                // Remeasure match_parent children against our final height,
                // keeping their current width.
                val uniformMeasureSpec = View.MeasureSpec.makeMeasureSpec(this.measuredHeight, View.MeasureSpec.EXACTLY)
                for (i in 0 until childCount) {
                    val child = getChildComponent(i)
                    val lp = child.styleParams
                    if (lp.layoutHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
                        val oldWidth = lp.layoutWidth
                        // layoutWidth is temporarily set to the measured width so the remeasure
                        // changes height only, then it is restored.
                        lp.layoutWidth = child.measuredWidth
                        measureChild(child, widthMeasureSpec, 0, uniformMeasureSpec, 0)
                        lp.layoutWidth = oldWidth
                    }
                }
            }
        }
    }

    override fun getType(): String {
        return "LinearLayout"
    }
}
