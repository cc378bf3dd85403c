/*
 * Smooth-scrolls a RecyclerView until a target item reaches the start edge. It then shifts the
 * final stop by offset pixels along the given orientation, keeping the decelerating motion.
 */
package com.lorvodex.android.sellavel.kitt.component.list

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.sqrt

/**
 * 滚动到listView指定位置
 * @param orientation 滚动方向
 * @property offset 距离顶部的偏移量
 */
class DslSnapLinearSmoothScroller(val orientation: Int, context: Context) : LinearSmoothScroller(context) {

    /**
     * Pixels of space left before the target along the scroll axis. For example, an item at 300
     * with the start at 0 gives dx -300; an offset of 50 makes it -250, so the list scrolls 250
     * and the item stops at 50.
     */
    var offset: Int = 0

    override fun getVerticalSnapPreference(): Int {
        return SNAP_TO_START
    }

    override fun getHorizontalSnapPreference(): Int {
        return SNAP_TO_START
    }

    override fun onTargetFound(targetView: View, state: RecyclerView.State, action: RecyclerView.SmoothScroller.Action) {
        // super already sets an update, which the one below replaces when time is positive.
        super.onTargetFound(targetView, state, action)
        val dx = calculateDxToMakeVisible(targetView, horizontalSnapPreference)
        val dy = calculateDyToMakeVisible(targetView, verticalSnapPreference)
        val distance = sqrt((dx * dx + dy * dy).toDouble()).toInt()
        val time = calculateTimeForDeceleration(distance)
        if (time > 0) {
            val adjustDx = dx + if (orientation == RecyclerView.HORIZONTAL) {
                offset
            } else {
                0
            }
            val adjustDy = dy + if (orientation != RecyclerView.HORIZONTAL) {
                offset
            } else {
                0
            }
            action.update(
                -adjustDx, -adjustDy, time, mDecelerateInterpolator
            )
        }
    }
}
