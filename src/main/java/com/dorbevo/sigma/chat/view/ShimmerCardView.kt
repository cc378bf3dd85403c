/*
 * Draws a loading placeholder: a rounded card plus two pill-shaped bars filled by a sliding
 * gradient band. While the view is attached, an animator writes shimmerOffset and invalidates each
 * frame, so onDraw rebuilds the gradient at the new offset. The inflated children are measured and
 * laid out, but dispatchDraw draws none of them.
 */
package com.dorbevo.sigma.chat.view

import android.content.res.Resources

import android.util.TypedValue

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import com.dorbevo.sigma.chat.R

class ShimmerCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Converted with the system display metrics and truncated to whole pixels; at density 2.0 this
     * gives 32px padding, 28px bars and 20px spacing.
     */
    private val cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).toInt().toFloat()
    /**
     * Far larger than half a bar's height, so the bar ends draw fully round.
     */
    private val pillRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9999f, Resources.getSystem().displayMetrics).toInt().toFloat()
    private val horizontalPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).toInt()
    private val barHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, Resources.getSystem().displayMetrics).toInt()
    private val barSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics).toInt()
    private val shimmerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFF1A1A1E.toInt()
    }

    var shimmerOffset = -300f
    /**
     * Sweeps the band's left edge from -300 to 900 raw pixels over 1.6s, then jumps back. At -300
     * the 300px band ends exactly at the view's left edge.
     */
    private val shimmerAnimator = ValueAnimator.ofFloat(-300f, 900f).apply {
        duration = 1600L
        repeatCount = ValueAnimator.INFINITE
        repeatMode = ValueAnimator.RESTART
        interpolator = LinearInterpolator()
        addUpdateListener {
            shimmerOffset = it.animatedValue as Float
            invalidate()
        }
    }

    init {
        // FrameLayout skips onDraw by default; without this call the placeholder would not paint.
        setWillNotDraw(false)
        inflate(context, R.layout.item_shimmer_card, this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        shimmerAnimator.start()
    }

    override fun onDetachedFromWindow() {
        // Cancelled on detach so the infinite animation stops invalidating a detached view.
        shimmerAnimator.cancel()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()
        canvas.drawRoundRect(RectF(0f, 0f, w, h), cornerRadius, cornerRadius, backgroundPaint)

        val shimmerWidth = 300f
        // CLAMP extends the edge colours beyond the 300px band, so the bars are filled everywhere.
        // The null positions spread the three stops evenly.
        shimmerPaint.shader = LinearGradient(
            shimmerOffset, 0f,
            shimmerOffset + shimmerWidth, 0f,
            intArrayOf(
                0x0AFFFFFF.toInt(),
                0x1AFFFFFF.toInt(),
                0x0AFFFFFF.toInt()
            ),
            null,
            Shader.TileMode.CLAMP
        )

        val line1Top = horizontalPadding.toFloat()
        val line1Bottom = line1Top + barHeight
        // For a 600px-wide view at density 2.0, the first bar spans (32,32)-(268,60) and the
        // second, below it, spans (32,80)-(568,108).
        val line1Right = w * 0.5f - horizontalPadding
        canvas.drawRoundRect(
            RectF(horizontalPadding.toFloat(), line1Top, line1Right, line1Bottom),
            pillRadius, pillRadius, shimmerPaint
        )

        val line2Top = line1Bottom + barSpacing
        val line2Bottom = line2Top + barHeight
        canvas.drawRoundRect(
            RectF(
                horizontalPadding.toFloat(),
                line2Top,
                w - horizontalPadding,
                line2Bottom
            ),
            pillRadius, pillRadius, shimmerPaint
        )
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Children are not drawn; only the placeholder painted in onDraw is shown.
    }
}
