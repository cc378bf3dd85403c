/*
 * Extends AppCompatSeekBar to draw tickSegments + 1 evenly spaced tick drawables beneath the
 * standard track and thumb. Each tick at or below the current progress uses the active drawable
 * and the rest use the inactive one. The segment count comes from an XML attribute at construction
 * and can be changed later; the setter clamps it to at least 1 and redraws only when it changes.
 */
package com.dorbevo.sigma.voice.ui.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.ContextCompat
import com.dorbevo.sigma.run.R

/**
 * 自定义 SeekBar：在轨道上绘制等距离散的“刻度”，根据当前进度切换激活/非激活样式。
 */
class MetronomeSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatSeekBar(context, attrs, defStyleAttr) {

    // 刻度绘制宽度、高度（像素）
    private val tickWidth: Int = (2f * resources.displayMetrics.density).toInt()
    /**
     * Converted from dp and truncated: at density 2.75, 6 dp gives 16 px and 2 dp gives 5 px.
     */
    private val tickHeight: Int = (6f * resources.displayMetrics.density).toInt()
    // 刻度分段数：轨道上绘制 tickSegments + 1 个刻度
    var tickSegments: Int = 6
        set(value) {
            // Values below 1 become 1, so i / total in onDraw never divides by zero.
            val safeValue = if (value < 1) 1 else value
            if (field != safeValue) {
                field = safeValue
                invalidate()
            }
        }

    private val activeTickDrawable: Drawable?
    private val inactiveTickDrawable: Drawable?

    init {
        // 激活/非激活刻度的 Drawable
        activeTickDrawable = ContextCompat.getDrawable(context, R.drawable.ic_tick_active)
        // Either drawable may be null; a null one is skipped in onDraw.
        inactiveTickDrawable = ContextCompat.getDrawable(context, R.drawable.ic_tick_inactive)

        // 如果在 XML 中指定了 app:tickSegments，优先使用
        val array: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.MetronomeSeekBar)
        // Defaults to the current value of 6; the assignment below goes through the setter, which
        // clamps again and invalidates.
        val typedCount = array.getInt(R.styleable.MetronomeSeekBar_tickSegments, tickSegments)
        tickSegments = if (typedCount < 1) 1 else typedCount
        array.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        // 先绘制离散刻度，再由父类在其上绘制轨道与 thumb
        val startX = paddingStart
        val endX = width - paddingEnd

        // With zero width, or padding covering the whole width, no ticks are drawn.
        if (width <= 0 || startX >= endX) {
            super.onDraw(canvas)
            return
        }

        val usableWidth = endX - startX
        val centerY = height / 2f
        val current = progress.toFloat()
        // A max below 1 is treated as 1.
        val maxValue = (max.toFloat()).takeIf { it >= 1f } ?: 1f

        // Halves truncate, so a 5 px tick gives 2 and its bounds span 4 px.
        val halfTickWidth = (tickWidth / 2f).toInt()
        val halfTickHeight = (tickHeight / 2f).toInt()

        val total = tickSegments
        for (i in 0..total) {
            val fraction = i / total.toFloat()
            val cx = startX + usableWidth * fraction
            // With 6 segments, max 6 and progress 3, ticks 0 to 3 give 0, 1, 2, 3 ≤ 3 and are
            // active, while ticks 4 to 6 are inactive.
            val reached = fraction * maxValue <= current
            val drawable = if (reached) activeTickDrawable else inactiveTickDrawable

            drawable?.run {
                setBounds(
                    cx.toInt() - halfTickWidth,
                    centerY.toInt() - halfTickHeight,
                    cx.toInt() + halfTickWidth,
                    centerY.toInt() + halfTickHeight
                )
                draw(canvas)
            }
        }

        // Called after the ticks so the track and thumb paint over them.
        super.onDraw(canvas)
    }
}
