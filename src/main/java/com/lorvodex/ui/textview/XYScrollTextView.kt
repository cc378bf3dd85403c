/*
 * Draws a text view whose bottom two lines fade out while more text lies below. updateGradient
 * builds two vertical gradients covering the last two line heights, shifted by scrollY so they
 * follow the visible area: one fades from the gray color to transparent, the other stays solid
 * gray. They are rebuilt on size changes and on each touch move. onDraw applies the fading one
 * only when the text overflows and can still scroll down.
 */
package com.lorvodex.ui.textview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView
import com.lorvodex.widgets.R
import skin.SkinUtils

class XYScrollTextView : AppCompatTextView {
    var mShader: Shader? = null
    var normalGradient: LinearGradient? = null
    var shadeGradient: LinearGradient? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    fun updateGradient() {
        // The band starts two line heights above the bottom edge; with measuredHeight 400 and
        // lineHeight 40 it runs from y 320 to 400, plus scrollY.
        val gradientStart = measuredHeight - lineHeight * 2f
        val gradientStartY = gradientStart + scrollY
        val gradientEndY = measuredHeight.toFloat() + scrollY

        shadeGradient = LinearGradient(
                0.0f, gradientStartY, 0.0f, gradientEndY,
                SkinUtils.getColor(R.color.xhsTheme_colorGrayLevel1_alpha_80),
                SkinUtils.getColor(R.color.xhsTheme_colorTransparent),
                Shader.TileMode.CLAMP)

        val gradientStart1 = measuredHeight - lineHeight * 2f + scrollY
        val gradientEnd1 = measuredHeight.toFloat() + scrollY
        normalGradient = LinearGradient(0.0f, gradientStart1, 0.0f, gradientEnd1,
                SkinUtils.getColor(R.color.xhsTheme_colorGrayLevel1_alpha_80),
                SkinUtils.getColor(R.color.xhsTheme_colorGrayLevel1_alpha_80),
                Shader.TileMode.CLAMP)
    }

    override fun onDraw(canvas: Canvas) {
        //文本超出控件高度且还能向下滚动时，底部两行使用渐隐效果
        if (lineCount * lineHeight > measuredHeight && this.canScrollVertically(3)) {
            paint.shader = shadeGradient
        } else {
            paint.shader = normalGradient
        }
        super.onDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateGradient()
        mShader = paint.shader
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_MOVE) {
            // Scrolling changes scrollY, so both gradients are rebuilt to keep the fade at the
            // visible bottom.
            updateGradient()
        }
        return super.onTouchEvent(event)
    }
}
