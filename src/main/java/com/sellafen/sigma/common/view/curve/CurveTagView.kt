package com.sellafen.sigma.common.view.curve

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.sellafen.slytherin.biz_common.R
import com.sellafen.slytherin.biz_common.databinding.LayoutCurveTagBinding

/**
 * Small label of the curve chart: a dot in the series colour, the label text and, when given, a
 * time or value after it.
 */
class CurveTagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val binding: LayoutCurveTagBinding

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val padH = dp(6).toInt()
        val padV = dp(2).toInt()
        setPadding(padH, padV, padH, padV)
        LayoutInflater.from(context).inflate(R.layout.layout_curve_tag, this)
        binding = LayoutCurveTagBinding.bind(this)
    }

    fun showTag(title: String?, message: String?, color: Int, radiusDp: Int = 4) {
        bindTag(this, title.orEmpty(), message, color, radiusDp)
    }

    companion object {
        private fun dp(value: Int): Float =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), Resources.getSystem().displayMetrics)

        /**
         * Shows [text] and, when not empty, [time] in [view]; the dot is a circle of [color] with a
         * radius of [radiusDp].
         */
        @JvmStatic
        fun bindTag(view: CurveTagView, text: String, time: String?, color: Int, radiusDp: Int) {
            val b = view.binding
            b.startLabel.text = text
            b.endLabel.text = time.orEmpty()
            b.endLabel.visibility = if (time.isNullOrEmpty()) GONE else VISIBLE
            val size = (dp(radiusDp) * 2).toInt()
            b.icon.setImageDrawable(GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(color)
                setSize(size, size)
            })
        }
    }
}
