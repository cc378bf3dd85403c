/*
 * Strokes a rounded rectangle just inside the view's edges. The stroke uses a linear gradient or,
 * for the direction "CORNER_GLOW_TOP_RIGHT_BOTTOM_LEFT", a solid base under two radial corner
 * glows. updateFromProps keeps the current value for any missing or invalid prop, then rebuilds
 * the shader and redraws. The linear shader needs a non-zero size, so onSizeChanged rebuilds it
 * again. onDraw strokes with whatever shader the one shared Paint holds.
 */
package com.dorbevo.sigma.chat.dsl.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

/**
 * 渐变边框 View，支持多方向线性渐变与角落光晕样式
 */
class GradientBorderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    companion object {
        private const val FALLBACK_COLOR_DIM = 0x14FFFFFF
        private const val FALLBACK_COLOR_BRIGHT = 0x99FFFFFF.toInt()
        private const val FALLBACK_COLOR_MID = 0x33FFFFFF

        /**
         * Five colours paired with the five stops in DEFAULT_POSITIONS, so the default gradient
         * uses explicit stops rather than even spacing.
         */
        private val DEFAULT_COLORS = intArrayOf(
            0x99FFFFFF.toInt(),
            0x33FFFFFF,
            0x08FFFFFF,
            0x14FFFFFF,
            0x33FFFFFF
        )
        private val DEFAULT_POSITIONS = floatArrayOf(0f, 0.15f, 0.3f, 0.6f, 1f)
        
        /**
         * Accepts a number or numeric string; anything else yields null, which callers treat as
         * keeping the current value.
         */
        private fun parseFloatValue(value: Any?): Float? = when (value) {
            is Number -> value.toFloat()
            is String -> value.toFloatOrNull()
            else -> null
        }
    }
    
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    
    private var colors: IntArray = DEFAULT_COLORS
    private var positions: FloatArray? = DEFAULT_POSITIONS
    private var borderWidth = 0f
    private var borderRadius = 0f
    private var gradientDirection: String = "TOP_BOTTOM"
    
    init {
        paint.style = Paint.Style.STROKE
        // Defaults are in pixels, 0.5dp wide and 16dp radius (1px and 32px at density 2); the view
        // then takes no touch, no focus and no accessibility role.
        borderWidth = resources.displayMetrics.density * 0.5f
        borderRadius = resources.displayMetrics.density * 16f
        isClickable = false
        isFocusable = false
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val w = width
        val h = height
        if (w <= 0 || h <= 0 || colors.size < 2) return

        if (gradientDirection == "CORNER_GLOW_TOP_RIGHT_BOTTOM_LEFT") {
            drawCornerGlowBorder(canvas, w.toFloat(), h.toFloat())
            return
        }

        val strokeWidth = borderWidth
        // The stroke is centred on its path, so insetting by half the stroke keeps it inside the
        // bounds, and the radius shrinks by the same amount; at density 2 that is a 0.5px inset
        // and a 31.5px radius.
        val halfStroke = strokeWidth / 2f
        val rectLeft = halfStroke
        val rectTop = halfStroke
        val rectRight = w - halfStroke
        val rectBottom = h - halfStroke
        val radius = (borderRadius - halfStroke).coerceAtLeast(0f)
        
        // The colours come from the shader that updateShader left on the paint.
        paint.strokeWidth = strokeWidth
        canvas.drawRoundRect(rectLeft, rectTop, rectRight, rectBottom, radius, radius, paint)
    }
    
    private fun drawRoundBorder(
        canvas: Canvas,
        rectLeft: Float, rectTop: Float, rectRight: Float, rectBottom: Float,
        radius: Float, color: Int, shader: Shader?
    ) {
        // With a shader, opaque white keeps the paint's alpha from dimming the shader's colours.
        paint.color = if (shader != null) 0xFFFFFFFF.toInt() else color
        paint.shader = shader
        canvas.drawRoundRect(rectLeft, rectTop, rectRight, rectBottom, radius, radius, paint)
    }
    
    /**
     * Layers three strokes on one path, each over the last: a solid stroke in the second-to-last
     * colour, then a glow of the last colour from the bottom-left, then one of the first colour
     * from the top-right. Each glow fades out over 57% of the width, 114px on a 200px view.
     */
    private fun drawCornerGlowBorder(canvas: Canvas, w: Float, h: Float) {
        val strokeWidth = borderWidth
        val halfStroke = strokeWidth / 2f
        val rectLeft = halfStroke
        val rectTop = halfStroke
        val rectRight = w - halfStroke
        val rectBottom = h - halfStroke
        val radius = (borderRadius - halfStroke).coerceAtLeast(0f)
        
        paint.strokeWidth = strokeWidth
        
        // Layer 0: 底色边框
        val baseColor = colors.getOrNull(colors.size - 2) ?: FALLBACK_COLOR_DIM
        drawRoundBorder(canvas, rectLeft, rectTop, rectRight, rectBottom, radius, baseColor, null)
        
        // Layer 1: 左下角 accent 渐变
        val radialRadius = w * 0.57f
        val bottomLeftShader = RadialGradient(rectLeft, rectBottom, radialRadius,
            colors.lastOrNull() ?: FALLBACK_COLOR_MID, Color.TRANSPARENT, Shader.TileMode.CLAMP)
        drawRoundBorder(canvas, rectLeft, rectTop, rectRight, rectBottom, radius, Color.TRANSPARENT, bottomLeftShader)
        
        // Layer 2: 右上角主 accent 渐变
        val topRightShader = RadialGradient(rectRight, rectTop, radialRadius,
            colors.firstOrNull() ?: FALLBACK_COLOR_BRIGHT, Color.TRANSPARENT, Shader.TileMode.CLAMP)
        drawRoundBorder(canvas, rectLeft, rectTop, rectRight, rectBottom, radius, Color.TRANSPARENT, topRightShader)
    }
    
    /**
     * Each key is read independently. Colours may be a list or a string like "[#FFFFFF,
     * '#000000']", stripped of brackets and quotes; bad colours are dropped, and the set is kept
     * only if two or more remain.
     */
    fun updateFromProps(dsl: Map<String, Any?>) {
        // border_colors
        when (val opt = dsl["border_colors"]) {
            is List<*> -> opt.mapNotNull { it as? String }
            is String -> opt.removePrefix("[").removeSuffix("]")
                .split(',').map { it.trim().trim('"', '\'') }.filter { it.isNotEmpty() }
            else -> null
        }?.mapNotNull { runCatching { Color.parseColor(it) }.getOrNull() }
            ?.takeIf { it.size >= 2 }
            ?.let { colors = it.toIntArray() }
        
        // border_positions
        dsl["border_positions"]?.let { opt ->
            val parsed = when (opt) {
                is List<*> -> opt.mapNotNull { parseFloatValue(it) }
                is String -> opt.removePrefix("[").removeSuffix("]")
                    .split(',').mapNotNull { parseFloatValue(it.trim()) }
                else -> null
            }
            // Positions must match the current colour count and never decrease: with three colours
            // "[0, 0.5, 1]" is taken, "[0, 0.7, 0.3]" is not.
            if (parsed != null && parsed.size == colors.size
                && parsed.zipWithNext().none { (a, b) -> a > b }) {
                positions = parsed.map { it.coerceIn(0f, 1f) }.toFloatArray()
            }
        }
        
        // border_width
        parseFloatValue(dsl["border_width"])
            ?.takeIf { it > 0f }
            ?.let { borderWidth = it * resources.displayMetrics.density }
        
        // border_radius
        parseFloatValue(dsl["border_radius"])
            ?.takeIf { it >= 0f }
            ?.let { borderRadius = it * resources.displayMetrics.density }
        
        // gradient_direction
        (dsl["gradient_direction"] as? String)?.let { gradientDirection = it }

        // Before layout the size is zero and nothing is built; onSizeChanged builds it later.
        updateShader(width, height)
        invalidate()
    }
    
    /**
     * For corner glow the shader is cleared because drawCornerGlowBorder makes its own; unknown
     * directions, including "TOP_BOTTOM", run top to bottom.
     */
    private fun updateShader(w: Int, h: Int) {
        if (w > 0 && h > 0 && colors.size >= 2) {
            if (gradientDirection == "CORNER_GLOW_TOP_RIGHT_BOTTOM_LEFT") {
                paint.shader = null
                return
            }
            val wf = w.toFloat()
            val hf = h.toFloat()
            // TOP_RIGHT_BOTTOM_LEFT is a 45-degree line through the centre: 200x100 gives (175,
            // -25) to (25, 125).
            val (x0, y0, x1, y1) = when (gradientDirection) {
                "LEFT_RIGHT" -> floatArrayOf(0f, 0f, wf, 0f)
                "TOP_RIGHT_BOTTOM_LEFT" -> { val cx = wf / 2f; val cy = hf / 2f; val offset = (wf + hf) / 4f; floatArrayOf(cx + offset, cy - offset, cx - offset, cy + offset) }
                "TOP_LEFT_BOTTOM_RIGHT" -> floatArrayOf(0f, 0f, wf, hf)
                "BOTTOM_TOP" -> floatArrayOf(0f, hf, 0f, 0f)
                "RIGHT_LEFT" -> floatArrayOf(wf, 0f, 0f, 0f)
                "BOTTOM_RIGHT_TOP_LEFT" -> floatArrayOf(wf, hf, 0f, 0f)
                "BOTTOM_LEFT_TOP_RIGHT" -> floatArrayOf(0f, hf, wf, 0f)
                else -> floatArrayOf(0f, 0f, 0f, hf)
            }
            
            // After a colour list of a new length with no matching positions, stops fall back to
            // even spacing.
            paint.shader = LinearGradient(x0, y0, x1, y1, colors,
                positions?.takeIf { it.size == colors.size }, Shader.TileMode.CLAMP)
        }
    }
    
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateShader(w, h)
    }
}
