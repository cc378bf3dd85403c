/*
 * Inflates its point layout into itself during construction and exposes the generated binding.
 * leftPoint and rightPoint are plain settable points that start at the origin and are not read in
 * this class.
 */
package com.sellafen.sigma.common.view.curve

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.chart.model.ChartPoint
import com.sellafen.slytherin.biz_common.R
import com.sellafen.slytherin.biz_common.databinding.LayoutCurvePointViewBinding

class CurvePointView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Set during construction, so the layout children exist as soon as the view does.
     */
    val binding = inflateAndBind()

    var leftPoint = ChartPoint(0.0f, 0.0f)
    var rightPoint = ChartPoint(0.0f, 0.0f)

    private fun inflateAndBind(): LayoutCurvePointViewBinding {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_curve_point_view, this)
        return LayoutCurvePointViewBinding.bind(view)
    }
}
