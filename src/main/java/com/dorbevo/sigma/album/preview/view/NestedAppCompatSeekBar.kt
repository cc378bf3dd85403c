/*
 * A seek bar that coordinates its touches with scrollable ancestors through a SeekBarTouchHelper
 * and draws a text label above the thumb while it is pressed. dispatchTouchEvent records the down
 * point and the active pointer in the helper, and passes the parent to collectTouchTargets while
 * the helper is not dragging. Once horizontal travel passes the touch slop, it asks the parent not
 * to intercept when horizontal motion outweighs vertical. Down, move past slop, and up or cancel
 * all notify the helper's touch targets. onDraw paints thumbText with its baseline 10 dp above the
 * top edge.
 */
package com.dorbevo.sigma.album.preview.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatSeekBar

import app.image.preview.SeekBarTouchHelper

import kotlin.math.abs

open class NestedAppCompatSeekBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : AppCompatSeekBar(context, attrs) {
    private val textPaint = TextPaint()
    /**
     * 10 dp in pixels from system display metrics; it is used as a negative y so the label
     * baseline sits above the view.
     */
    private val textOffset =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics)
    /**
     * Drawn only while the bar is enabled and the thumb is pressed.
     */
    var thumbText: String = ""

    /**
     * Created on the first touch event, with this seek bar passed as its argument.
     */
    private val mNestedChildCompat by lazy {
        SeekBarTouchHelper(this)
    }

    init {
        textPaint.color = Color.WHITE
        textPaint.textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            15f,
            Resources.getSystem().displayMetrics
        )
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        val touchHelper = mNestedChildCompat
        if (event != null) {
            val view = touchHelper.view
            if (view.isEnabled) {
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        // The first pointer of a gesture becomes the active one.
                        touchHelper.activePointerId = event.getPointerId(0)
                        val pointerIndex = event.findPointerIndex(touchHelper.activePointerId)
                        if (pointerIndex >= 0) {
                            touchHelper.downX = event.getX(pointerIndex)
                            touchHelper.downY = event.getY(pointerIndex)
                            // Targets are collected only while the helper's dragging flag is
                            // false.
                            if (!touchHelper.dragging) {
                                touchHelper.collectTouchTargets(view.parent)
                                touchHelper.dragging = true
                            }
                            touchHelper.touchTargets.forEach { it.onNestedTouch() }
                        }
                    }

                    MotionEvent.ACTION_MOVE -> {
                        val pointerId = touchHelper.activePointerId
                        if (pointerId != -1) {
                            val pointerIndex = event.findPointerIndex(pointerId)
                            if (pointerIndex >= 0) {
                                val x = event.getX(pointerIndex)
                                val y = event.getY(pointerIndex)
                                val dx = abs(x - touchHelper.downX)
                                val dy = abs(y - touchHelper.downY)
                                // Nothing happens until horizontal travel exceeds the slop, and
                                // vertical movement alone never triggers this branch.
                                if (dx > touchHelper.touchSlop) {
                                    // 已无法继续横向滚动时，不阻止父容器拦截
                                    if (view is ViewGroup &&
                                        (touchHelper.touchMode <= 0 && x > touchHelper.downX && !view.canScrollHorizontally(-1) ||
                                            touchHelper.touchMode >= 0 && x < touchHelper.downX && !view.canScrollHorizontally(1))
                                    ) {
                                        // When the helper's view is not a ViewGroup, this branch
                                        // is never taken and the else branch runs.
                                        touchHelper.touchTargets.forEach { it.onNestedTouch() }
                                    } else {
                                        // With dx 30 and dy 10 the parent is told not to
                                        // intercept. With dx 30 and dy 40 it is allowed to, so a
                                        // mostly vertical drag can go to the parent.
                                        view.parent?.requestDisallowInterceptTouchEvent(dx * 1.0f > dy)
                                        touchHelper.touchTargets.forEach { it.onNestedTouch() }
                                    }
                                }
                            }
                        }
                    }

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        // Clearing the pointer makes later move events do nothing until the next
                        // down.
                        touchHelper.activePointerId = -1
                        touchHelper.touchTargets.forEach { it.onNestedTouch() }
                    }

                    MotionEvent.ACTION_POINTER_UP -> {
                        val actionIndex = event.actionIndex
                        if (event.getPointerId(actionIndex) == touchHelper.activePointerId) {
                            // When the tracked pointer lifts, tracking switches to index 1 if
                            // index 0 lifted, and to index 0 otherwise. downX and downY are kept,
                            // so distances are still measured from the first touch.
                            touchHelper.activePointerId = event.getPointerId(if (actionIndex == 0) 1 else 0)
                        }
                    }
                }
            }
        }
        // Runs only for null events and a disabled helper view, where no decision was made above,
        // so the parent is asked not to intercept.
        if (event == null || !touchHelper.view.isEnabled) {
            // With a null event or a disabled helper view, the parent is asked not to intercept.
            parent?.requestDisallowInterceptTouchEvent(true)
        }
        return super.dispatchTouchEvent(event)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Pressed means the thumb drawable's state array contains the pressed state attribute.
        val pressed = thumb.state.any { it == PRESSED_STATE_SET[0] }
        if (isEnabled && pressed) {
            // The label's x starts 17 dp left of the thumb's horizontal center.
            val constMessageX = thumb.bounds.exactCenterX() -
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17f, Resources.getSystem().displayMetrics).toInt()
            canvas.drawText(this.thumbText, constMessageX, -textOffset, textPaint)
        }
    }

}
