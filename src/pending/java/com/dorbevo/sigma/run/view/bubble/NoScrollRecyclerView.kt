/*
 * RecyclerView whose touch handling stays off until setUserScrollEnabled(true) is called. While it
 * is off, it neither intercepts nor consumes touches, so they pass to its children or its parent.
 */
package com.dorbevo.sigma.run.view.bubble

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class NoScrollRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    // 默认禁用滑动
    private var scrollEnabled = false

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        // When enabled, normal RecyclerView intercept logic runs, including drag detection.
        return if (scrollEnabled) {
            super.onInterceptTouchEvent(e)
        } else {
            false
        }
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        return if (scrollEnabled) {
            super.onTouchEvent(e)
        } else {
            false
        }
    }

    // 控制是否允许用户手动滑动
    public fun setUserScrollEnabled(enabled: Boolean) {
        // Read on each incoming touch event, so a change applies from the next event onward.
        scrollEnabled = enabled
    }
}
