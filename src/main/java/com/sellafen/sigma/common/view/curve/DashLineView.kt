/*
 * Wraps a DashedLineDrawable in an image view set to FIT_XY, so the dash pattern stretches over
 * the view's whole bounds. The dash properties read and write straight through to the drawable, so
 * the view keeps no copy of its own.
 */
package com.sellafen.sigma.common.view.curve

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.drawable.DashedLineDrawable

/**
 * Horizontal dashed line behind the curve chart, drawn by a [DashedLineDrawable]; [dashLength] and
 * [dashGap] are in pixels.
 */
class DashLineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    val dashDrawable = DashedLineDrawable()

    var dashLength: Float
        get() = dashDrawable.dashLength
        set(value) {
            dashDrawable.dashLength = value
            // updateDashEffect runs after each field write so the new length reaches the
            // drawable's dash effect.
            dashDrawable.updateDashEffect()
        }

    var dashGap: Float
        get() = dashDrawable.dashGap
        set(value) {
            dashDrawable.dashGap = value
            dashDrawable.updateDashEffect()
        }

    init {
        // FIT_XY stretches the drawable to the view's full width and height, whatever the
        // drawable's own size.
        scaleType = ScaleType.FIT_XY
        setImageDrawable(dashDrawable)
    }

    fun setLineWidth(width: Float) {
        dashDrawable.setStrokeWidth(width)
    }

    fun setLineColor(color: Int) {
        // The colour goes onto the drawable's paint directly, so invalidateSelf is called to get
        // the drawable redrawn.
        dashDrawable.paint.color = color
        dashDrawable.invalidateSelf()
    }
}
