/*
 * Paints a radial gradient over the whole view, fully transparent at the centre and turning solid
 * toward the edge. The shader is rebuilt in onSizeChanged, and built lazily in onDraw if it is
 * still missing. onDraw then fills the full rectangle with it.
 */
package com.dorbevo.sigma.trail.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

// 中间透明、四周渐变为深色的光圈效果

class CenterGradientView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val fillPaint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
        }

    init {
        // Clears the background so only the gradient paints the view.
        setBackgroundColor(0)
    }

    // 中心透明，边缘使用这个颜色
    private val centerColor = Color.parseColor("#0E0E11")

    // 扩散渐变颜色，边缘部分的透明度会下降逐渐接近 centerColor
    private val gradientColors =
        intArrayOf(
            getTransparentColor(),
            getTransparentColor(),
            centerColor,
            centerColor
        )

    /**
     * With a height of 800 the radius is 400: the view is transparent out to 184 px from the
     * centre, fades until 384 px and is solid beyond that.
     */
    private val gradientStops =
        floatArrayOf(0f, 0.46f, 0.96f, 1f)

    private fun updateShader() {
        // Before layout the size is zero, so the shader stays unset and onDraw retries.
        if (width <= 0 || height <= 0) return

        val centerX = width / 2f
        val centerY = height / 2f
        // The radius follows height only; CLAMP extends the edge color past it, so the corners and
        // the sides of a wide view are filled solid.
        val radius = height / 2f

        fillPaint.shader =
            RadialGradient(
                centerX,
                centerY,
                radius,
                gradientColors,
                gradientStops,
                Shader.TileMode.CLAMP
            )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (fillPaint.shader == null &&
            width > 0 &&
            height > 0
        ) {
            updateShader()
        }

        if (fillPaint.shader != null) {
            canvas.drawRect(
                0f,
                0f,
                width.toFloat(),
                height.toFloat(),
                fillPaint
            )
        }
    }

    override fun onSizeChanged(
        w: Int,
        h: Int,
        oldw: Int,
        oldh: Int
    ) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateShader()
    }

    /**
     * Clears the alpha byte and keeps the RGB, so the fade starts from the same color at zero
     * alpha instead of from transparent black. gradientColors calls this during construction, so
     * centerColor must stay declared above it, or it would still read 0.
     */
    private fun getTransparentColor(): Int {
        return centerColor and 0x00FFFFFF
    }
}
