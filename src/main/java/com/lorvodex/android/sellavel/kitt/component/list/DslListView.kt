/*
 * A RecyclerView that ignores all touches while disableScroll is set, so it neither scrolls nor
 * intercepts gestures. Otherwise it first lets an optional listener see each intercepted event.
 */
package com.lorvodex.android.sellavel.kitt.component.list

import android.content.Context
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import app.canvas.list.TouchInterceptor

class DslListView(context: Context) : RecyclerView(context) {

    var onInterceptTouchEventListener: TouchInterceptor? = null

    /**
     * 是否禁止滚动
     */
    internal var disableScroll: Boolean = false

    override fun onTouchEvent(e: MotionEvent?): Boolean {
        if (disableScroll) {
            return false
        }
        return super.onTouchEvent(e)
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (disableScroll) {
            return false
        }
        // Whatever the listener returns is not used.
        onInterceptTouchEventListener?.onInterceptTouchEvent(this, event)
        return super.onInterceptTouchEvent(event)
    }
}
