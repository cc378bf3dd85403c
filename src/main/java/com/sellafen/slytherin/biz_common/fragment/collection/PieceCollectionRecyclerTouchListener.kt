/*
 * Touch interceptor that hands vertical drags on the RecyclerView to the coordinated scroll
 * controller. The controller's state is shared with this class: touchDownY, velocityTracker,
 * isDragging and isAnimating are read and written here. A gesture that starts during an animation
 * is swallowed to its end. Otherwise a drag is claimed when the finger moves up, or moves down
 * while the list is at its top.
 */
package com.sellafen.slytherin.biz_common.fragment.collection

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class PieceCollectionRecyclerTouchListener(
    private val controller: PieceCollectionCoordinatedScrollController
) : RecyclerView.OnItemTouchListener {

    // Set when a gesture begins during an animation; the rest of that gesture is swallowed.
    private var ignoreGesture = false

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        // While animating, every event is intercepted so the list itself never scrolls.
        if (controller.isAnimating) {
            if (e.actionMasked == MotionEvent.ACTION_DOWN) ignoreGesture = true
            return true
        }
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                ignoreGesture = false
                controller.startDrag(e)
            }
            MotionEvent.ACTION_MOVE -> {
                controller.velocityTracker?.addMovement(e)
                // Positive delta means the finger moved down since ACTION_DOWN.
                val delta = e.rawY - controller.touchDownY
                if (delta <= 0f || !rv.canScrollVertically(-1)) {
                    if (controller.shouldStartDrag(delta)) {
                        controller.isDragging = true
                        // Keeps ancestors from stealing the rest of this gesture once the
                        // controller owns it.
                        controller.headerView.parent?.requestDisallowInterceptTouchEvent(true)
                        return true
                    }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (controller.isDragging) {
                    controller.finishDrag(e)
                } else {
                    // Without a drag, the tracker started in startDrag is released here.
                    controller.velocityTracker?.recycle()
                    controller.velocityTracker = null
                }
            }
        }
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        if (controller.isAnimating || ignoreGesture) {
            if (e.actionMasked == MotionEvent.ACTION_UP || e.actionMasked == MotionEvent.ACTION_CANCEL) {
                ignoreGesture = false
            }
            return
        }
        controller.handleTouch(e)
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
}
