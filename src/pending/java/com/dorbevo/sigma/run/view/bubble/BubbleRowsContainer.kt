/*
 * Passes every touch event through a GestureDetector before the normal FrameLayout handling, both
 * when deciding to intercept and when handling touches itself. GestureListener's overridden
 * callbacks all return false, so the detector never claims an event. The result is therefore
 * whatever the FrameLayout itself returns, and child views keep getting their touches.
 */
package com.dorbevo.sigma.run.view.bubble

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * 气泡行容器，触摸事件先交给手势检测器处理。
 */
class BubbleRowsContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * 自动滚动控制器接口。
     */
    interface AutoScrollController

    /**
     * Created once at construction, together with its own GestureListener instance.
     */
    private val gestureDetector: GestureDetector = GestureDetector(context, GestureListener())

    /**
     * Returning true here would take the gesture away from children. Because the detector reports
     * false, the ViewGroup's own decision stands.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return gestureDetector.onTouchEvent(ev) || super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event)
    }

    fun setAutoScrollController(autoScrollController: AutoScrollController) {
    }

    /**
     * 手势监听器，各回调均不消费事件。
     */
    class GestureListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * Returning false on down does not stop the detector from seeing later events, since both
         * touch methods feed it directly.
         */
        override fun onDown(e: MotionEvent): Boolean = false
        override fun onFling(
            e1: MotionEvent?,
            e2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean = false

        override fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean = false

        override fun onLongPress(e: MotionEvent) {}
        override fun onSingleTapUp(e: MotionEvent): Boolean = false
        override fun onDoubleTap(e: MotionEvent): Boolean = false
    }
}
