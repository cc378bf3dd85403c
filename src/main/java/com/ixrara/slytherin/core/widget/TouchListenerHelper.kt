/*
 * Reports a tap when a touch ends within touch slop of where it started, on both axes. Down and
 * move return false, so they never consume the event and the view's own handling continues. Only
 * the up event can be consumed, and only through onTap's return value.
 */
package com.ixrara.slytherin.core.widget

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.abs

/**
 * 没有滚动事件的触摸监听
 */
abstract class TouchListenerHelper(context: Context) : View.OnTouchListener {

    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var lastY = 0f

    /**
     * Touch slop is in pixels and scaled for the device.
     */
    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop

    final override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        event ?: return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                lastX = downX
                lastY = downY
                return false
            }

            MotionEvent.ACTION_MOVE -> {
                lastX = event.x
                lastY = event.y
                return false
            }

            MotionEvent.ACTION_UP -> {
                lastX = event.x
                lastY = event.y
                val xLength = abs(lastX - downX)
                val yLength = abs(lastY - downY)
                // Coordinates are cleared after each up; the next down overwrites them in any
                // case.
                downX = 0f
                downY = 0f
                lastX = 0f
                lastY = 0f

                // Both axes must stay under the slop. For example, with slop 8, a movement of 5px
                // in x and 10px in y is not a tap.
                return if (xLength < touchSlop && yLength < touchSlop)
                    onTap()
                else
                    false
            }
        }
        return false
    }

    abstract fun onTap(): Boolean
}
