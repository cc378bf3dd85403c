/*
 * Maps touches on a chart onto the nearest data point and shows a cursor and a floating popup
 * there. A touch x is scaled into the range from setMinAndMaxValue and matched against the points
 * from setCurveData. The match becomes a 0–1 bias, which is posted on the cursor with a
 * CurveClickPositioner. onTouchEvent splits gestures into taps, horizontal drags that keep the
 * cursor under the finger, and vertical drags that are handed back to the parent after reset.
 * Clipping is turned off here and on the parent so the popup can draw past the view's edges.
 */
package com.sellafen.sigma.common.view.curve

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import app.chart.model.ChartData
import app.chart.model.ChartPoint
import com.sellafen.slytherin.biz_common.R
import com.sellafen.slytherin.biz_common.databinding.LayoutCurveClickViewBinding
import app.curve.CurveClickPositioner
import app.log.AppLog
import kotlin.math.abs

class CurveClickView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Resolved on first use with no locking, so this relies on being read from a single thread;
     * the safe cast leaves it null if the service is not a Vibrator.
     */
    private val vibratorLazy = lazy(LazyThreadSafetyMode.NONE) {
        context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
    }

    private val vibrator by vibratorLazy

    @JvmField val binding: LayoutCurveClickViewBinding

    @JvmField val popupView: CurvePopupView

    var touchListener: TouchListener? = null

    private var curveData: ChartData? = null

    /**
     * Both bounds start at 0, so until setMinAndMaxValue is called every touch maps to the value 0
     * in findPointAt.
     */
    private var minValue = DEFAULT_VALUE.toFloat()
    private var maxValue = DEFAULT_VALUE.toFloat()

    var infoProvider: (ChartPoint.() -> CurvePopupView.PopupInfo)? = null

    private var lastVibrateTime = 0L
    /**
     * -1 means no point has been vibrated for yet, so the first call to vibrateOnChange always
     * fires because real indices are never negative.
     */
    private var lastIndex = -1
    private var touchDownX = 0f
    private var touchDownY = 0f
    private var isDragging = false
    private var isHorizontalDrag = false

    companion object {
        const val DEFAULT_VALUE = 0

        /**
         * Scans the whole list for the x closest to targetX; the strict comparison keeps the
         * earliest index on ties, and an empty list returns null.
         */
        private fun findNearestPoint(
            points: List<ChartPoint>,
            targetX: Float
        ): Pair<ChartPoint, Int>? {
            var minDiff = Float.MAX_VALUE
            var nearestPoint: ChartPoint? = null
            var nearestIndex = -1
            points.forEachIndexed { index, point ->
                val diff = abs(point.x - targetX)
                if (diff < minDiff) {
                    minDiff = diff
                    nearestPoint = point
                    nearestIndex = index
                }
            }
            val point = nearestPoint
            return if (point != null && nearestIndex >= 0) {
                point to nearestIndex
            } else null
        }
    }

    init {
        // Inflating into this view before binding, then adding the popup last, puts the popup
        // above the inflated children in drawing order.
        LayoutInflater.from(context).inflate(R.layout.layout_curve_click_view, this)
        binding = LayoutCurveClickViewBinding.bind(this)
        // 添加 popup view
        popupView = CurvePopupView(context).apply {
            visibility = View.GONE
        }
        addView(
            popupView, LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
        )

        // 关键：禁用裁剪，允许子View（popup）显示到此View边界外
        clipToOutline = false
        clipChildren = false
        clipToPadding = false
    }

    fun setMinAndMaxValue(min: Float, max: Float) {
        minValue = min
        maxValue = max
    }

    /**
     * 给此控件绑定数据
     */
    fun setCurveData(newData: ChartData?) {
        curveData = newData
    }

    /**
     * Turns a touch x into a chart value with 4 px of padding on each side: with width 208, min 0
     * and max 100, touchX 104 clamps to 100 of 200 and gives 50. Inside the main points' x range
     * the nearest main point wins; otherwise the comparison chart is tried, and then the returned
     * index belongs to the comparison list.
     */
    fun findPointAt(touchX: Float): Pair<ChartPoint, Int>? {
        val currentData = curveData
        if (currentData == null || currentData.isPointsEmpty()) {
            return null
        }
        val pointList = currentData.points ?: return null
        // 将View坐标转换为内容坐标
        val chartContentWidth = maxValue - minValue
        val chartViewWidth = width - 8f
        val clampedX = (touchX - 4f).coerceIn(0f, chartViewWidth)
        val value = (clampedX / chartViewWidth) * chartContentWidth + minValue

        val minx = pointList.minOf { it.x }
        val maxx = pointList.maxOf { it.x }
        if (value in minx..maxx) {
            return findNearestPoint(pointList, value)
        }
        val hasContrast = currentData.comparisonChart?.points?.isNotEmpty() == true
        if (hasContrast) {
            val comparisonPoints = currentData.comparisonChart!!.points!!
            val compMin = comparisonPoints.minOf { it.x }
            val compMax = comparisonPoints.maxOf { it.x }
            if (value in compMin..compMax) {
                return findNearestPoint(comparisonPoints, value)
            }
        }
        // Outside both ranges, a value below the main curve snaps to its lowest x. A value above
        // it uses the comparison points when their maximum reaches the value, and otherwise the
        // main curve's highest x. A value that is neither below nor above, such as NaN, gives
        // null.
        return when {
            value < minx -> {
                findNearestPoint(pointList, minx)
            }

            value > maxx -> {
                val currentVisibleMax = pointList.maxOf { it.x }
                if (hasContrast) {
                    val comparisonPoints = currentData.comparisonChart!!.points!!
                    if (comparisonPoints.maxOf { it.x } >= value) {
                        return findNearestPoint(comparisonPoints, value)
                    }
                }
                findNearestPoint(pointList, currentVisibleMax)
            }

            else -> {
                null
            }
        }
    }

    /**
     * Hides cursor and popup, reports a cancel to the listener, and clears the vibration state so
     * the next tap always vibrates.
     */
    fun reset() {
        binding.cursor.isGone = true
        popupView.isGone = true
        touchListener?.onTouchCancel()
        lastIndex = -1
        lastVibrateTime = 0L
    }

    /**
     * Vibrates for 10 ms when the index changes or at least 100 ms have passed since the last
     * vibration, so repeating one index within 100 ms is silent; API 26 and up use
     * VibrationEffect, older ones the duration overload.
     */
    fun vibrateOnChange(targetIndex: Int) {
        val now = System.currentTimeMillis()
        // 仅当index变化时振动（或超过100ms防抖）
        if (targetIndex != lastIndex || now - lastVibrateTime >= 100L) {
            vibrator?.let {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    it.vibrate(VibrationEffect.createOneShot(10, VibrationEffect.DEFAULT_AMPLITUDE))
                } else {
                    it.vibrate(10)
                }
            }
            lastVibrateTime = now
            lastIndex = targetIndex
        }
    }

    fun updateCursor(touchX: Float) {
        val cursor = binding.cursor
        val currentData = curveData
        if (currentData == null || currentData.isPointsEmpty()) {
            AppLog.logDebug("Curve-ClickView", "No data points available")
            reset()
            return
        }

        val pointIndex = findPointAt(touchX) ?: return
        val currentPoint = pointIndex.first
        val targetIndex = pointIndex.second
        // The bias is the point's share of the value range: x 25 with min 0 and max 100 gives
        // 0.25; an empty or inverted range falls back to the middle, 0.5.
        val bias =
            if (maxValue - minValue > 0) (currentPoint.x - minValue) / (maxValue - minValue) else 0.5f
        val clampedBias = bias.coerceIn(0f, 1f) // 限制在 [0, 1] 区间
        cursor.post(CurveClickPositioner(this, clampedBias, targetIndex))
    }

    // 确保popup view在裁剪区域外也正常显示
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // 禁用父View的裁剪
        val parent = parent as? ViewGroup
        if (parent != null) {
            parent.clipChildren = false
            parent.clipToPadding = false
        }
    }

    interface TouchListener {
        fun onDragStart()
        fun onTouchCancel()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event ?: return super.onTouchEvent(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // 记录按下位置，但不立即拦截事件
                touchDownX = event.x
                touchDownY = event.y
                isDragging = false
                isHorizontalDrag = false
                return true // 返回true表示我们处理了DOWN事件，但不立即拦截后续事件
            }

            MotionEvent.ACTION_MOVE -> {
                if (!isDragging) {
                    // 检测是否移动了一定距离
                    val deltaX = abs(event.x - touchDownX)
                    val deltaY = abs(event.y - touchDownY)
                    val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

                    if (deltaX > touchSlop || deltaY > touchSlop) {
                        // Once either delta exceeds the touch slop the gesture is classified for
                        // the rest of the touch; equal deltas count as horizontal.
                        isDragging = true
                        // 判断是水平拖动还是垂直拖动
                        isHorizontalDrag = deltaY <= deltaX
                        
                        if (isHorizontalDrag) {
                            // 水平拖动，拦截事件
                            parent?.requestDisallowInterceptTouchEvent(true)
                            updateCursor(event.x)
                        } else {
                            // 垂直拖动，不拦截，让父View处理
                            parent?.requestDisallowInterceptTouchEvent(false)
                            // A vertical drag hides the cursor and returns false so the parent can
                            // take over the gesture.
                            reset()
                            return false
                        }
                    }
                } else if (isHorizontalDrag) {
                    // 已经开始水平拖动，继续拦截和更新
                    updateCursor(event.x)
                }
                // True while still inside the slop or during a horizontal drag, so further moves
                // keep arriving; false after a vertical drag.
                return isHorizontalDrag || !isDragging
            }

            MotionEvent.ACTION_UP -> {
                // 释放拦截
                parent?.requestDisallowInterceptTouchEvent(false)

                // A release that never left the slop is a tap: it vibrates for the found point,
                // then moves the cursor there; a drag release leaves the cursor where it is.
                if (!isDragging) {
                    // 检查移动距离是否在允许范围内
                    val deltaX = abs(event.x - touchDownX)
                    val deltaY = abs(event.y - touchDownY)
                    val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

                    if (deltaX <= touchSlop && deltaY <= touchSlop) {
                        // 作为点击处理
                        val pointIndex = findPointAt(event.x)
                        pointIndex?.let {
                            vibrateOnChange(it.second)
                        }
                        updateCursor(event.x)
                    }
                }
                isDragging = false
                isHorizontalDrag = false
            }

            MotionEvent.ACTION_CANCEL -> {
                parent?.requestDisallowInterceptTouchEvent(false)
                isDragging = false
                isHorizontalDrag = false
            }
        }
        return super.onTouchEvent(event)
    }
}
