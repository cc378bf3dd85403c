/*
 * Uses a ViewDragHelper that tracks the left edge. A drag is captured only when it starts at that
 * edge on the content view. The view moves only sideways, between 0 and the layout width, and on
 * release it settles at one of the two ends. When settling goes idle with the content fully off
 * screen, the activity finishes without a transition. attachToActivity must run after the content
 * view is set. enableGesture turns both touch interception and drag handling off.
 */
package com.lorvodex.xhstheme.view.swipeback

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper

/**
 * Holds an activity's content and lets it be dragged right from the left edge; let go past a third
 * of the width (or flung right) it slides out and the activity finishes, else it slides back.
 */
class SwipeBackLayout(context: Context) : FrameLayout(context) {

    private var enableGesture = true
    private var activity: Activity? = null
    private var content: View? = null

    private val dragHelper: ViewDragHelper = ViewDragHelper.create(this, object : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int): Boolean =
            child === content && dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId)

        override fun getViewHorizontalDragRange(child: View): Int = width

        // Keeps the content from moving left of its start or further right than one full width.
        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int = left.coerceIn(0, width)

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            // With width 1080 the threshold is 360: let go at 400 with no fling, it slides out; at
            // 300, it slides back; any rightward fling slides out even at 10.
            val finalLeft = if (xvel > 0 || releasedChild.left > width / 3) width else 0
            // This only starts the settle; computeScroll moves the view each frame until it is
            // done.
            dragHelper.settleCapturedViewAt(finalLeft, 0)
            invalidate()
        }

        override fun onViewDragStateChanged(state: Int) {
            val view = content ?: return
            // The width check stops a layout not yet measured (width 0, left 0) from counting as
            // swiped out.
            if (state == ViewDragHelper.STATE_IDLE && width > 0 && view.left >= width) {
                activity?.finish()
                // No exit animation, since the page has already slid off screen.
                activity?.overridePendingTransition(0, 0)
            }
        }
    })

    init {
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT)
    }

    fun setEnableGesture(enable: Boolean) {
        enableGesture = enable
    }

    /** Moves the activity's content from the window's decor view into this layout. */
    fun attachToActivity(activity: Activity) {
        this.activity = activity
        val background = TypedValue()
        activity.theme.resolveAttribute(android.R.attr.windowBackground, background, true)
        val decor = activity.window.decorView as ViewGroup
        val decorChild = decor.getChildAt(0)
        // The moved content gets the theme's window background, so it stays opaque over a
        // transparent window.
        if (background.resourceId != 0) {
            decorChild.setBackgroundResource(background.resourceId)
        }
        decor.removeView(decorChild)
        addView(decorChild)
        content = decorChild
        decor.addView(this)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        enableGesture && dragHelper.shouldInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!enableGesture) {
            return super.onTouchEvent(event)
        }
        dragHelper.processTouchEvent(event)
        // Returning true keeps the rest of the gesture coming to this layout.
        return true
    }

    override fun computeScroll() {
        if (dragHelper.continueSettling(true)) {
            // Asks for another frame, which calls computeScroll again, until settling ends.
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }
}
