/*
 * Extends the Material bottom sheet so that, while lockUpEnabled is set, the sheet cannot be
 * dragged or scrolled upward once its top reaches the half-expanded line. Touch events and nested
 * scroll callbacks each update draggingUp. When the motion is upward inside the lock zone, they
 * return early instead of handing the event to BottomSheetBehavior. After a finger lifts or a
 * nested scroll stops, snapToTarget moves the sheet back to collapsed or half-expanded if it ended
 * in the lock zone while moving up.
 */
package com.dorbevo.sigma.run.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * 支持锁定上拉功能的BottomSheet行为
 */
class LockUpBottomSheetBehavior<V : View> : BottomSheetBehavior<V> {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * With false, isInLockZone always returns false and snapToTarget returns at once, so the sheet
     * behaves like a plain BottomSheetBehavior.
     */
    var lockUpEnabled = false

    // 触摸事件相关
    private var downY = 0f // 触摸按下时的Y坐标
    private var lastY = 0f // 上一次触摸的Y坐标
    /**
     * Set on upward motion, cleared on downward motion, and left as is when the position does not
     * change.
     */
    private var draggingUp = false // 是否正在上拉

    // 松手后若已进入锁区且正在上拉，则退回半展开或折叠状态
    private fun snapToTarget(child: V) {
        if (!lockUpEnabled) return

        // 仅处理滑动中或已展开状态
        val isLocked = state == STATE_SETTLING || state == STATE_EXPANDED
        // Only a settling or expanded sheet is snapped; collapsed, dragging or half-expanded
        // sheets are left alone.
        if (!isLocked) return

        val parent = child.parent as? View ?: return
        val parentHeight = parent.height
        if (parentHeight <= 0) return

        // This is the same line as in isInLockZone. With a 2000 px parent and halfExpandedRatio
        // 0.5, it is 1000, and a sheet top at or above 1000 counts as locked.
        val halfExpandedTop = parentHeight - (parentHeight * halfExpandedRatio).toInt()

        if (child.top <= halfExpandedTop && draggingUp) {
            // Uses STATE_COLLAPSED when isFitToContents is true, and STATE_HALF_EXPANDED
            // otherwise.
            state = if (isFitToContents) STATE_COLLAPSED else STATE_HALF_EXPANDED
        }
    }

    // 判断sheet是否已进入锁区
    private fun isInLockZone(parent: View, child: View): Boolean {
        if (!lockUpEnabled) return false

        val parentHeight = parent.height
        if (parentHeight <= 0) return false

        // The parent's height must be positive, otherwise the check is skipped above, since an
        // unmeasured parent would put every top inside the zone.
        val halfThreshold = parentHeight - (parentHeight * halfExpandedRatio).toInt()

        // 锁区：sheet.top <= halfThreshold
        return child.top <= halfThreshold
    }

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // downY is set only here, and onTouchEvent compares against it too, so the lock
                // depends on this method seeing the ACTION_DOWN.
                downY = event.y
                lastY = event.y
                draggingUp = false
            }
            MotionEvent.ACTION_MOVE -> {
                if (event.y < lastY) draggingUp = true
                else if (event.y > lastY) draggingUp = false
                lastY = event.y
                // Not intercepting leaves an upward drag in the lock zone with the sheet's content
                // instead of starting a sheet drag.
                if (event.y < downY && isInLockZone(parent, child)) return false
            }
        }
        return super.onInterceptTouchEvent(parent, child, event)
    }

    override fun onTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastY = event.y
                draggingUp = false
            }
            MotionEvent.ACTION_MOVE -> {
                if (event.y < lastY) draggingUp = true
                else if (event.y > lastY) draggingUp = false
                lastY = event.y
            }
        }

        // 移动中如果上拉且在锁区，不交由父类处理
        if (event.actionMasked == MotionEvent.ACTION_MOVE && event.y < downY && isInLockZone(parent, child)) {
            // The move is not passed to super, so the sheet does not follow the finger upward.
            return false
        }

        val result = super.onTouchEvent(parent, child, event)

        if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
            // The snap runs after super, so it sees the state the parent chose on release.
            snapToTarget(child)
        }

        return result
    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout, child: V, target: View,
        dx: Int, dy: Int, consumed: IntArray, type: Int
    ) {
        when {
            dy > 0 -> draggingUp = true
            dy < 0 -> draggingUp = false
        }
        // Returning without calling super leaves consumed untouched, so the scrolling child keeps
        // the whole upward distance and the sheet stays put.
        if (dy > 0 && isInLockZone(coordinatorLayout, child)) return
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
    }

    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout, child: V, target: View,
        dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int,
        type: Int, consumed: IntArray
    ) {
        when {
            dyUnconsumed > 0 -> draggingUp = true
            dyUnconsumed < 0 -> draggingUp = false
        }
        // Upward leftover scroll is not applied to the sheet inside the lock zone.
        if (dyUnconsumed > 0 && isInLockZone(coordinatorLayout, child)) return
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed)
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout, child: V,
        directTargetChild: View, target: View,
        axes: Int, type: Int
    ): Boolean {
        // Each nested scroll starts with no known direction.
        draggingUp = false
        return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type)
    }

    override fun onStopNestedScroll(
        coordinatorLayout: CoordinatorLayout, child: V,
        target: View, type: Int
    ) {
        super.onStopNestedScroll(coordinatorLayout, child, target, type)
        // The snap comes after super has settled the sheet's state for the end of the scroll.
        snapToTarget(child)
    }

    override fun onNestedPreFling(
        coordinatorLayout: CoordinatorLayout, child: V, target: View,
        velocityX: Float, velocityY: Float
    ): Boolean {
        when {
            velocityY > 0 -> draggingUp = true
            velocityY < 0 -> draggingUp = false
        }
        // Returning true reports the fling as handled, so an upward fling in the lock zone moves
        // neither the sheet nor the child.
        if (velocityY > 0 && isInLockZone(coordinatorLayout, child)) return true
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY)
    }
}
