/*
 * Paints its text with a linear gradient across the view's bounds, from colours and a direction
 * set from outside. Callers call updateShader after changing them. The shader needs a non-zero
 * size, so it is rebuilt on every size change.
 */
package com.dorbevo.sigma.chat.dsl.components

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import androidx.appcompat.widget.AppCompatTextView

/**
 * 渐变文字 View，支持 LEFT_RIGHT、TOP_BOTTOM 等多方向渐变
 */
class GradientTextView(context: Context) : AppCompatTextView(context) {
    
    var colors: IntArray? = null
    var gradientDirection = "LEFT_RIGHT"
    
    fun updateShader() {
        val gradientColors = colors ?: return
        if (gradientColors.size < 2 || width == 0 || height == 0) return
        val w = width.toFloat()
        val h = height.toFloat()
        
        // Unknown directions fall back to left-to-right; "diagonal" is the same as
        // LEFT_TOP_RIGHT_BOTTOM. Stops are evenly spaced.
        val (x0, y0, x1, y1) = when (gradientDirection) {
            "LEFT_RIGHT" -> floatArrayOf(0f, 0f, w, 0f)
            "TOP_BOTTOM" -> floatArrayOf(0f, 0f, 0f, h)
            "BOTTOM_TOP" -> floatArrayOf(0f, h, 0f, 0f)
            "RIGHT_LEFT" -> floatArrayOf(w, 0f, 0f, 0f)
            "LEFT_TOP_RIGHT_BOTTOM", "diagonal" -> floatArrayOf(0f, 0f, w, h)
            else -> floatArrayOf(0f, 0f, w, 0f)
        }
        
        paint.shader = LinearGradient(x0, y0, x1, y1, gradientColors, null, Shader.TileMode.CLAMP)
        invalidate()
    }
    
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateShader()
    }
}
