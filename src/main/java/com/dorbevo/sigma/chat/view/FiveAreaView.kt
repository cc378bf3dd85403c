/*
 * Vertical card that lists heart-rate zones as one progress row per zone, each tinted with a fixed
 * color chosen by its position.
 */
package com.dorbevo.sigma.chat.view

import android.content.res.Resources

import android.util.TypedValue

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import app.log.AppLog
import app.chart.model.HeartRateZone
import com.dorbevo.sigma.chat.R
import viewspacing.ViewSpacing

class FiveAreaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): LinearLayout(context, attrs, defStyleAttr) {
    init {
        orientation = VERTICAL
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        layoutParams = params
        background = AppCompatResources.getDrawable(context, R.drawable.bg_btn_ffffff_a8_r12_stroke)
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().displayMetrics).toInt()
        setPadding(padding, padding, padding, padding)
    }

    /**
     * Rebuilds all rows on each call. Fewer than five zones logs an error and leaves the view
     * empty, and zones beyond the five colors are ignored.
     */
    fun setData(data: List<HeartRateZone>) {
        removeAllViews()
        if(data.size < 5) {
            AppLog.logError("Sig-View-FiveArea", "data size < 5")
            return
        }
        data.take(AREA_COLORS.size).forEachIndexed { i, z ->
            val name = z.zoneNameCn ?: ""
            // Right-hand text is set only when a range exists; a missing name shows as empty and a
            // missing percentage counts as 0.
            val hInfo = z.getHeartRateRange()
            val per = z.percentage?.toFloat() ?: 0.0f
            val color = AREA_COLORS[i]

            val view = SportProgressView(context)
            val mj = view.binding
            mj.tvTitle.text = name
            hInfo?.let { mj.tvRightText.text = hInfo }
            per.let {
                // The label truncates while the bar keeps the fraction: 37.8 shows "37%" and a bar
                // at 0.378 of its constrained width.
                mj.tvLeftText.text = "${it.toInt()}%"
                // The bar width is set through the ConstraintLayout percent width, posted to run
                // after the row is built.
                mj.cvLeftProgress.post {
                    val pLayoutParams = mj.cvLeftProgress.layoutParams as ConstraintLayout.LayoutParams
                    pLayoutParams.matchConstraintPercentWidth = it / 100f
                    mj.cvLeftProgress.layoutParams = pLayoutParams
                }
            }

            mj.colorView.setBackgroundColor(color)
            mj.cvLeftProgress.setCardBackgroundColor(color)

            // Each row is 26dp tall, with a 6dp top margin on every row except the first.
            val childParams = LayoutParams(LayoutParams.MATCH_PARENT, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 26f, Resources.getSystem().displayMetrics).toInt())
            view.layoutParams = childParams
            if(i > 0) ViewSpacing.setMarginTop(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, Resources.getSystem().displayMetrics).toInt(), view)
            addView(view)
        }
        requestLayout()
    }

    companion object {
        val AREA_COLORS = arrayOf(
            Color.parseColor("#2A7DBC"),
            Color.parseColor("#5B922B"),
            Color.parseColor("#A78A2D"),
            Color.parseColor("#C25D23"),
            Color.parseColor("#BE3838"),)
    }
}
