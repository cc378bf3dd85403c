/*
 * Routes touches per gesture. On ACTION_DOWN the container records whether the point lies inside
 * frame, and every later event of that gesture follows the same decision: either it is dispatched
 * to children, or it is refused so views underneath receive it. frame also drives visibility
 * together with clearScreenHidden. Because frame is a mutable Rect, callers who change it must
 * call applyVisibility themselves.
 */
package com.dorbevo.sigma.home.rnbanner

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import app.log.AppLog
import kotlin.math.roundToInt

/**
 * 跑步 banner 的容器
 *  - 仅当 ACTION_DOWN 落在 [frame] 内时，整个手势交给子 view 分发，否则透传
 */
internal class RunBannerContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /** 内容区域，为空时视为无内容 */
    val frame = Rect()

    /**
     * 由 ACTION_DOWN 是否命中 [frame] 决定，作用于整个手势
     *  - true：命中内容区域，交给子 view 分发
     *  - false: 未命中, 透传手势系列事件
     */
    private var routeToContent = false

    /**
     * 清屏模式下隐藏
     */
    var clearScreenHidden = false
        set(value) {
            // Equal values return early, so repeated sets cause no log line or redraw.
            if (field == value) return
            field = value
            AppLog.logInfo(TAG, "setClearScreenHidden $value")
            applyVisibility()
        }

    fun applyVisibility() {
        val visible = !frame.isEmpty && !clearScreenHidden

        // INVISIBLE rather than GONE keeps the container's layout size while hidden.
        visibility = if (visible) View.VISIBLE else View.INVISIBLE

        AppLog.logInfo(TAG, "applyVisibility visible=$visible (hasContent=${!frame.isEmpty} clearScreenHidden=$clearScreenHidden)")

        invalidate()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // ACTION_DOWN 决定整个手势的路由
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            // frame is compared in this view's own coordinates, and Rect.contains excludes the
            // right and bottom edges: with frame (0,0,100,50), a down at (100,10) is outside. An
            // empty frame matches nothing, so the whole gesture passes through.
            routeToContent = frame.contains(ev.x.roundToInt(), ev.y.roundToInt())
            AppLog.logInfo(TAG, "ACTION_DOWN at (${ev.x.roundToInt()},${ev.y.roundToInt()}) frame=${frame} routeToContent=$routeToContent")
        }
        // 非内容区域，整手势透传
        if (!routeToContent) return false
        val handled = super.dispatchTouchEvent(ev)
        // ACTION_DOWN 内容区域，但内容子树未消费
        if (ev.actionMasked == MotionEvent.ACTION_DOWN && !handled) {
            AppLog.logInfo(TAG, "ACTION_DOWN in frame but content did not consume, fallthrough")
        }
        return handled
    }

    private companion object {
        const val TAG = "RunBannerContainer"
    }
}
