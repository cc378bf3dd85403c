/*
 * Draws one bar per banner page. Bars before the current page are filled with the selected colour,
 * the current bar is filled in proportion to progress, and later bars use the normal colour.
 * onMeasure computes the equal segment width and caches each segment's start offset, and onDraw
 * only reads those values. progress is animated linearly from the fraction already elapsed to 1,
 * over the remaining time reported by the associated PausableBanner. The animation starts when the
 * banner reports start or a page is selected, and is cancelled when the banner reports stop.
 */
package com.ixrara.slytherin.core.widget.banner

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import com.youth.banner.indicator.BaseIndicator
import com.youth.banner.util.BannerUtils

class ProgressIndicator @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseIndicator(context, attrs, defStyleAttr) {

    private val paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
    }

    private val rect = RectF()
    private var radius = 0f
    private var normalColor = 0
    private var selectedColor = 0

    private var segmentOffsets: FloatArray? = null
    private var segmentWidth = 0
    /**
     * Starts at -1, so the first measure with pages always allocates the offsets array.
     */
    private var segmentCount = -1

    var progress = 0f
    private var animator: ValueAnimator? = null
    /**
     * Used only to turn remaining time into a progress fraction; the banner's loopTime is not read
     * here.
     */
    private var loopDuration = 3000L // 默认值，可以通过setLoopDuration修改

    // Banner引用以获取剩余时间
    private var associatedBanner: PausableBanner<*, *>? = null

    // Banner循环状态
    var bannerLooping = true
        private set

    /**
     * Content width used when the parent does not force an exact width.
     */
    private var defaultWidth = BannerUtils.dp2px(300f)

    /**
     * Reached only through the banner's LoopingCallback and dispatchLooping.
     */
    private fun setBannerLooping(isLooping: Boolean) {
        bannerLooping = isLooping
        if (isLooping) {
            // 当banner开始循环时，立即开始动画
            startAnimation()
        } else {
            // 当banner停止时，取消动画
            cancelProgress()
        }
    }

    fun cancelProgress() {
        animator?.let {
            // Cancelling leaves progress at its last animated value, and the redraw shows it
            // frozen there.
            if (it.isRunning) it.cancel()
        }
        invalidate()
    }

    fun setAssociatedBanner(banner: PausableBanner<*, *>?) {
        this.associatedBanner = banner
        // 监听banner状态变化
        banner?.setLoopingCallback(object : PausableBanner.LoopingCallback {
            override fun onStart() {
                setBannerLooping(true)
            }

            override fun onStop() {
                setBannerLooping(false)
            }
        })
    }

    fun setLoopDuration(duration: Long) {
        this.loopDuration = duration
    }


    private fun drawSegment(
        canvas: Canvas, left: Float, top: Float, right: Float, bottom: Float, paint: Paint
    ) {
        // radius comes from config in onMeasure; a value of 0 draws square corners.
        if (radius > 0) {
            rect.set(left, top, right, bottom)
            canvas.drawRoundRect(rect, radius, radius, paint)
        } else {
            canvas.drawRect(left, top, right, bottom, paint)
        }
    }

    private fun startAnimation() {
        // 只有当banner循环时才开始动画
        if (!bannerLooping) return

        cancelProgress()

        // 从关联的banner获取剩余时间
        val remainingTime = associatedBanner?.getRemainingTime() ?: return

        // 如果剩余时间无效，不启动动画
        if (remainingTime !in 0..loopDuration) return

        // 计算当前应该显示的进度
        // 剩余时间越少，进度越接近1.0
        progress = (1f - (remainingTime.toFloat() / loopDuration)).coerceIn(0f, 1f)

        // 从当前进度动画到1.0，使用剩余时间作为时长
        val startProgress = progress

        if (remainingTime > 0) {
            animator = ValueAnimator.ofFloat(startProgress, 1f).apply {
                duration = remainingTime
                interpolator = LinearInterpolator()
                addUpdateListener {
                    progress = it.animatedValue as Float


                    invalidate()
                }
                start()
            }
        } else {
            // 如果剩余时间为0，直接设置为完整进度
            progress = 1f
            invalidate()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The animator is dropped on detach so its update listener stops invalidating this view.
        animator?.cancel()
        animator = null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val paddingLeft = paddingLeft
        val paddingTop = paddingTop
        val paddingRight = width - paddingRight
        val paddingBottom = height - paddingBottom

        // Padding leaves no room to draw.
        if (paddingRight - paddingLeft <= 0 || paddingBottom - paddingTop <= 0) return

        val indicatorCount = config.getIndicatorSize()
        // A single page draws nothing, matching onMeasure, which skips segment setup in that case.
        if (indicatorCount <= 1) return

        // Offsets and width exist only after an onMeasure with more than one page.
        val offsets = segmentOffsets ?: return
        if (segmentWidth == 0) return

        val currentPosition = config.getCurrentPosition()

        for (i in 0 until indicatorCount) {
            val startX = paddingLeft + offsets[i]
            val endX = startX + segmentWidth

            paint.color = normalColor
            drawSegment(
                canvas,
                startX,
                paddingTop.toFloat(),
                endX,
                paddingBottom.toFloat(),
                paint
            )

            if (i == currentPosition) {
                paint.color = selectedColor
                // The current segment's fill grows from its left edge; for example, width 96 at
                // progress 0.5 fills 48px.
                val progressWidth = segmentWidth * progress
                if (progressWidth > 0) {
                    drawSegment(
                        canvas,
                        startX,
                        paddingTop.toFloat(),
                        startX + progressWidth,
                        paddingBottom.toFloat(),
                        paint
                    )
                }
            } else if (i < currentPosition) {
                paint.color = selectedColor
                drawSegment(
                    canvas,
                    startX,
                    paddingTop.toFloat(),
                    endX,
                    paddingBottom.toFloat(),
                    paint
                )
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val indicatorCount = config.getIndicatorSize()
        // With one page or none, the superclass measurement stands and the segment values are left
        // as they were.
        if (indicatorCount <= 1) return

        radius = config.getRadius().toFloat()
        normalColor = config.getNormalColor()
        selectedColor = config.getSelectedColor()

        val height = config.getHeight()
        val defaultWidth =
            paddingLeft + this.defaultWidth + paddingRight

        val measureWidth = when (MeasureSpec.getMode(widthMeasureSpec)) {
            MeasureSpec.EXACTLY -> MeasureSpec.getSize(widthMeasureSpec)
            // Under AT_MOST, the padded 300dp default is shrunk to fit the limit.
            MeasureSpec.AT_MOST -> defaultWidth.coerceAtMost(MeasureSpec.getSize(widthMeasureSpec))
            else -> defaultWidth
        }

        val measureHeight = when (MeasureSpec.getMode(heightMeasureSpec)) {
            MeasureSpec.EXACTLY -> MeasureSpec.getSize(heightMeasureSpec)
            MeasureSpec.AT_MOST -> (paddingTop + height + paddingBottom).coerceAtMost(
                MeasureSpec.getSize(heightMeasureSpec)
            )

            else -> paddingTop + height + paddingBottom
        }

        setMeasuredDimension(measureWidth, measureHeight)

        // For example, a 300px width with no padding, 3 pages and spacing 6 leaves 288px, giving
        // segments of 96px at offsets 0, 102 and 204. Integer division drops any remainder.
        val availableWidth =
            measureWidth - paddingLeft - paddingRight - (indicatorCount - 1) * config.getIndicatorSpace()
        // At least 1px, so segments never collapse even when the spacing uses up the width.
        segmentWidth = (availableWidth / indicatorCount).coerceAtLeast(1)
        // 缓存每段的起始位置
        if (segmentCount != indicatorCount) {
            segmentOffsets = FloatArray(indicatorCount)
            segmentCount = indicatorCount
        }
        segmentOffsets?.let { offsets ->
            var x = 0f
            for (i in 0 until indicatorCount) {
                offsets[i] = x
                x += segmentWidth + config.getIndicatorSpace()
            }
        }
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        // A new page stops the old bar and restarts it from the banner's remaining time at this
        // moment.
        cancelProgress()
        // 根据当前banner状态决定是否重新开始动画
        if (bannerLooping) {
            startAnimation()
        }
    }

    companion object {
        /**
         * 启动/停止指示器的动画
         */
        internal fun dispatchLooping(indicator: ProgressIndicator, start: Boolean) {
            // Entry point for code in the same module to start or stop the indicator without going
            // through a banner.
            indicator.setBannerLooping(start)
        }
    }

}
