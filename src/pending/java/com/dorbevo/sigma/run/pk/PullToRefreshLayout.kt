/*
 * Lets the user pull the first child down to request a refresh, with an optional loading indicator
 * that slides and fades in as the pull grows. onInterceptTouchEvent takes over the gesture once a
 * downward move passes the touch slop while the child is at its top. onTouchEvent then turns
 * finger travel into a damped content offset and, on release, either starts refreshing or animates
 * back. While refreshing, the offset stays until setRefreshing(false) animates it away. resetState
 * is the one place that clears the offset, the indicator and the refreshing flag.
 */
package com.dorbevo.sigma.run.pk

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout

class PullToRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Invoked once when a release passes the trigger distance, right after
     * onRefreshStateChanged(true); setRefreshing(true) does not call it.
     */
    var onRefreshListener: (() -> Unit)? = null
    /**
     * Called on every drag move with the clamped offset in pixels and its fraction of
     * triggerDistance, from 0 to 1.
     */
    var onDragProgress: ((dragDistance: Float, ratio: Float) -> Unit)? = null
    /**
     * Gets true when refreshing starts, on a release past the trigger or setRefreshing(true), and
     * false only from resetState when refreshing was on.
     */
    var onRefreshStateChanged: ((isRefreshing: Boolean) -> Unit)? = null

    var refreshEnabled = true

    var isRefreshing = false
        private set

    /**
     * Finger travel is scaled by this, so reaching triggerDistance takes about 178 dp of pull (80
     * / 0.45) and the offset caps at maxDistance after about 333 dp.
     */
    private val dragRatio = 0.45f
    private val triggerDistance = 80f * resources.displayMetrics.density
    private val maxDistance = 150f * resources.displayMetrics.density
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    private var dragging = false

    /**
     * -1 means no pointer is tracked; onInterceptTouchEvent then ignores MOVE events.
     */
    private var activePointerId = -1
    /**
     * Baseline Y of the active pointer; once dragging starts it stays fixed, so the offset is
     * measured from where the drag began.
     */
    private var lastTouchY = 0f
    private var dragDistance = 0f
    private var resetAnimator: ValueAnimator? = null
    private var loadingView: View? = null

    // indicator config
    private val indicatorOffset = 60f * resources.displayMetrics.density

    fun setLoadingView(view: View) {
        loadingView = view
    }

    /**
     * Not calling super also keeps such requests from reaching this layout's own parent.
     */
    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        // 忽略子 View 的禁止拦截请求，统一由本 Layout 管理下拉手势。
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Cancelling a running reset takes the cancel path, where animateReset skips
                // resetState, so state is cleared here and the content snaps back before the new
                // gesture.
                if (resetAnimator?.isRunning == true) {
                    resetAnimator?.cancel()
                    resetAnimator = null
                    resetState()
                } else {
                    resetAnimator?.cancel()
                    resetAnimator = null
                }
                activePointerId = ev.getPointerId(0)
                lastTouchY = ev.y
                dragging = false
            }

            MotionEvent.ACTION_MOVE -> {
                if (activePointerId == -1) return false

                // The baseline still follows the finger, so a pull after refreshing ends or is
                // re-enabled is measured from the current position, not the old touch-down.
                if (!refreshEnabled || isRefreshing) {
                    val pi = ev.findPointerIndex(activePointerId)
                    if (pi >= 0) {
                        lastTouchY = ev.getY(pi)
                    }
                    return false
                }
                val pointerIndex = ev.findPointerIndex(activePointerId)
                if (pointerIndex < 0) return false
                val moveY = ev.getY(pointerIndex)
                val diff = moveY - lastTouchY
                // A missing child counts as not scrollable, so a drag can start then. Re-basing
                // lastTouchY here makes the offset start at zero instead of jumping by the slop.
                if (diff > touchSlop && getContentView()?.canScrollVertically(-1) != true) {
                    dragging = true
                    lastTouchY = moveY
                    parent?.requestDisallowInterceptTouchEvent(true)
                    return true
                }
                // Upward moves lower the baseline, but downward ones do not, so slow small moves
                // add up until they pass the slop. Example: down at 100, up to 80, then down to 95
                // gives diff 15 from 80.
                if (diff < 0f) {
                    lastTouchY = moveY
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                activePointerId = -1
                dragging = false
            }
        }
        return false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Events arrive here only after interception returned true or no child took them; without
        // an active drag nothing is consumed.
        if (!refreshEnabled || isRefreshing) return false
        if (!dragging) return false

        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                val pointerIndex = event.findPointerIndex(activePointerId)
                if (pointerIndex < 0) return false
                val moveY = event.getY(pointerIndex)
                // Example at density 3: trigger is 240 px and max is 450 px; a finger 400 px below
                // the baseline gives a 180 px offset and ratio 0.75, so the indicator sits at -45
                // px with alpha 0.75.
                dragDistance = ((moveY - lastTouchY) * dragRatio).coerceIn(0f, maxDistance)
                getContentView()?.translationY = dragDistance
                val ratio = (dragDistance / triggerDistance).coerceIn(0f, 1f)
                loadingView?.let { indicator ->
                    if (dragDistance > 0) {
                        if (indicator.visibility != VISIBLE) indicator.visibility = VISIBLE
                        indicator.translationY = -indicatorOffset * (1 - ratio)
                        indicator.alpha = ratio
                    } else {
                        indicator.visibility = GONE
                        indicator.translationY = -indicatorOffset
                        indicator.alpha = 0f
                    }
                }

                onDragProgress?.invoke(dragDistance, ratio)
            }

            MotionEvent.ACTION_UP -> {
                // Past the trigger, the content stays at its dragged offset and returns only when
                // setRefreshing(false) runs animateReset.
                if (dragDistance >= triggerDistance) {
                    isRefreshing = true
                    // 刷新时指示器保持可见
                    loadingView?.let { indicator ->
                        indicator.translationY = 0f
                        indicator.alpha = 1f
                    }
                    onRefreshStateChanged?.invoke(true)
                    onRefreshListener?.invoke()
                } else {
                    animateReset()
                }
                dragging = false
                activePointerId = -1
            }

            MotionEvent.ACTION_CANCEL -> {
                animateReset()
                dragging = false
                activePointerId = -1
            }

            MotionEvent.ACTION_POINTER_DOWN -> {
                // The new finger becomes the active pointer and its Y becomes the baseline, so the
                // offset is measured from that finger from here on.
                val newIndex = event.actionIndex
                activePointerId = event.getPointerId(newIndex)
                lastTouchY = event.getY(newIndex)
            }

            MotionEvent.ACTION_POINTER_UP -> {
                val releasedIndex = event.actionIndex
                val releasedId = event.getPointerId(releasedIndex)
                if (releasedId == activePointerId) {
                    // Picks the other of the first two pointers as the replacement.
                    val newIndex = if (releasedIndex == 0) 1 else 0
                    activePointerId = event.getPointerId(newIndex)
                    lastTouchY = event.getY(newIndex)
                }
            }
        }
        return true
    }

    fun setRefreshing(refreshing: Boolean) {
        // Turning off runs the reset animation, and isRefreshing stays true until it ends, which
        // blocks new pulls meanwhile. Turning on sets the flag and notifies without moving the
        // content or calling onRefreshListener.
        if (isRefreshing && !refreshing) {
            animateReset()
        } else if (!isRefreshing && refreshing) {
            isRefreshing = true
            onRefreshStateChanged?.invoke(true)
        }
    }

    private fun getContentView() = if (childCount > 0) getChildAt(0) else null

    private fun animateReset() {
        resetAnimator?.cancel()
        resetAnimator = null

        val startY = getContentView()?.translationY ?: 0f
        // Nothing needs animating when the content is already at rest, so state is cleared at
        // once.
        if (startY == 0f) {
            resetState()
            return
        }
        val loadingStartY = loadingView?.translationY ?: 0f
        var cancelled = false
        // The value runs from 1 to 0 over 300 ms: the content offset shrinks in proportion while
        // the indicator moves from its start position to -indicatorOffset and fades out from full
        // alpha.
        val animator = ValueAnimator.ofFloat(1f, 0f).apply {
            duration = 300
            interpolator = DecelerateInterpolator(2f)
            addUpdateListener { anim ->
                val fraction = anim.animatedValue as Float
                getContentView()?.translationY = startY * fraction
                // loading 回缩
                loadingView?.let { indicator ->
                    indicator.translationY = loadingStartY * fraction + (-indicatorOffset) * (1 - fraction)
                    indicator.alpha = fraction
                }
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // A cancel also delivers onAnimationEnd; the flag keeps a cancelled reset from
                    // clearing state and leaves that to whoever cancelled it.
                    if (!cancelled) {
                        resetState()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                    cancelled = true
                }
            })
        }
        animator.start()
        resetAnimator = animator
    }

    private fun resetState() {
        // Captured first so onRefreshStateChanged(false) fires only when a real refresh ends, not
        // after a plain drag reset.
        val wasRefreshing = isRefreshing
        isRefreshing = false
        dragDistance = 0f
        getContentView()?.translationY = 0f
        // 重置 loadingView
        loadingView?.let { indicator ->
            indicator.visibility = GONE
            indicator.translationY = -indicatorOffset
            indicator.alpha = 0f
        }
        if (wasRefreshing) {
            onRefreshStateChanged?.invoke(false)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling takes the cancel path, so resetState does not run on detach.
        resetAnimator?.cancel()
        resetAnimator = null
    }
}
