/*
 * Paints a text view's glyphs with a horizontal linear gradient and reports the view's measured
 * size through a callback. applyGradient either falls back to a plain color or builds a shader
 * from colors spread over the measured text width. When that width is zero, it waits for layout
 * and then retries. Every path through it ends in scheduleUpdate, which posts one pending check
 * that compares the measured size with cachedWidth and cachedHeight. The check calls
 * onMeasuredSizeChanged only when the size differs, and reattaching resets the cache so the next
 * check reports.
 */
package com.dorbevo.sigma.chat.rn.gradient_text.view

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import androidx.core.view.ViewCompat
import me.simple.fwtv.FontWeightTextView

class RNGradientTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FontWeightTextView(context, attrs) {

    /**
     * When null, applyGradient clears the shader and uses defaultColor instead.
     */
    var colors: IntArray? = null
    var defaultColor: Int = Color.WHITE

    /**
     * -1 never equals a measured size, so the first posted check after a reset always reports.
     */
    var cachedWidth = -1
    var cachedHeight = -1
    var onMeasuredSizeChanged: ((Float, Float) -> Boolean)? = null

    init {
        includeFontPadding = false
        setTextColor(defaultColor)
        typeface = Typeface.DEFAULT
    }

    fun applyGradient() {
        if (colors == null) {
            paint.shader = null
            setTextColor(defaultColor)
            invalidate()
            scheduleUpdate()
            return
        }

        // The first color becomes the text color, so the text shows in it whenever no shader is in
        // place.
        val initialColor = colors!!.first()
        setTextColor(initialColor)

        val textContent = text?.toString().orEmpty()
        if (textContent.isEmpty()) {
            paint.shader = null
            scheduleUpdate()
            return
        }

        val textWidth = paint.measureText(textContent)

        if (textWidth > 0f) {
            // Spread the colors evenly across the measured text width.
            val positions = FloatArray(colors!!.size) { idx ->
                idx.toFloat() / (colors!!.size - 1).coerceAtLeast(1)
            }
            val shader: Shader = LinearGradient(
                0f, 0f, textWidth, 0f,
                colors!!, positions,
                Shader.TileMode.CLAMP
            )
            paint.shader = shader
            invalidate()
        } else {
            // Once laid out, a zero width leaves the plain first color showing; otherwise retry
            // once the view has been laid out.
            if (ViewCompat.isLaidOut(this) && !isLayoutRequested) paint.shader = null
            else addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    l: Int, t: Int, r: Int, b: Int,
                    ol: Int, ot: Int, or: Int, ob: Int
                ) {
                    // Removed first so this listener fires once; the retry registers a new one if
                    // the width is still zero.
                    v.removeOnLayoutChangeListener(this)
                    applyGradient()
                }
            })
        }

        scheduleUpdate()
    }

    /**
     * Collapses repeated scheduleUpdate calls made before the post runs into a single size check.
     */
    private var pending = false
    private fun scheduleUpdate() {
        if (onMeasuredSizeChanged != null && !pending) {
            pending = true
            post {
                pending = false
                // Only a size that differs from the cached one is reported.
                if (measuredWidth != cachedWidth || measuredHeight != cachedHeight) {
                    cachedWidth = measuredWidth; cachedHeight = measuredHeight
                    onMeasuredSizeChanged?.invoke(measuredWidth.toFloat(), measuredHeight.toFloat())
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Resetting the cache forces a report after reattaching, even if the size did not change.
        cachedWidth = -1; cachedHeight = -1
        scheduleUpdate()
    }

}
