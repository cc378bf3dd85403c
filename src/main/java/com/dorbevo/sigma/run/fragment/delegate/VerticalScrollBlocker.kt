/*
 * Takes over a touch gesture from a RecyclerView's children once the gesture is clearly vertical.
 * The pointer position saved on ACTION_DOWN is the reference point for every ACTION_MOVE. After
 * interception returns true, the rest of the gesture goes to onTouchEvent, which does nothing with
 * it.
 */
package com.dorbevo.sigma.run.fragment.delegate

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import app.bottomsheet.BottomSheetDelegate
import app.log.AppLog
import kotlin.math.abs

// Intercepts mostly vertical drags on the pager so the bottom sheet can handle them.
internal class VerticalScrollBlocker(private val host: BottomSheetDelegate): RecyclerView.OnItemTouchListener {

    private var downX: Float = 0f
    private var downY: Float = 0f

    override fun onInterceptTouchEvent(
        rv: RecyclerView,
        e: MotionEvent
    ): Boolean {
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = e.x
                downY = e.y
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = abs(e.x - downX)
                val dy = abs(e.y - downY)
                // Example: dx=10, dy=30 is intercepted because 30 > 25 and 30 > 10. dx=40, dy=30
                // is not, so horizontal paging keeps working.
                if ((dx > 25f ||
                            dy > 25f) && dy > dx
                ) {
                    AppLog.logVerbose(
                        "BottomSheetDelegate",
                        "🚫 ViewPager2 拦截纵向滑动事件，让 BottomSheet 处理（BottomSheet状态=${host.getBottomSheetBehavior().state}）"
                    )
                    return true
                }
            }
        }
        return false
    }

    override fun onTouchEvent(
        rv: RecyclerView,
        e: MotionEvent
    ) = Unit

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) = Unit
}
