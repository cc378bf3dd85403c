/*
 * Shows a popup card with a title and two rows, each made of a label and an optional value. The
 * init block gives it a rounded, dark-filled background with a coloured border. setPopupInfo or
 * setTitle then fill in the text. A field left null in PopupInfo either keeps the earlier text or
 * colour, falls back to the no-data string, or hides the value.
 */
package com.sellafen.sigma.common.view.curve

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import android.util.TypedValue
import android.content.res.Resources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.toColorInt
import com.sellafen.slytherin.biz_common.R
import com.sellafen.slytherin.biz_common.databinding.LayoutCurvePopupViewBinding
import app.drawable.FixedRoundRectBorderDrawable

class CurvePopupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding: LayoutCurvePopupViewBinding = inflateAndBind()

    data class PopupInfo(
        val title: String? = null,
        val firstTabText: String? = null,
        val firstTabValue: String? = null,
        val secondTabText: String? = null,
        val secondTabValue: String? = null,
        val firstTabColor: Int? = null,
        val secondTabColor: Int? = null,
    )

    private fun inflateAndBind(): LayoutCurvePopupViewBinding {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_curve_popup_view, this)
        // inflate(…, this) returns this; the layout's root is its only child.
        return LayoutCurvePopupViewBinding.bind((view as ViewGroup).getChildAt(0))
    }

    init {
        val drawable = FixedRoundRectBorderDrawable()
        // The border gets three colours placed at the start, middle and end: translucent white at
        // both ends and fully transparent in the middle.
        val colors = intArrayOf(
            "#33FFFFFF".toColorInt(),
            "#00FFFFFF".toColorInt(),
            "#33FFFFFF".toColorInt()
        )
        drawable.colors = colors
        val positions = floatArrayOf(0.0f, 0.5f, 1.0f)
        drawable.positions = positions
        // The radius set next converts 10 dp with the system display metrics and truncates it to
        // whole pixels, e.g. density 2.75 gives 27.5 and then 27.
        drawable.invalidateSelf()
        // 1 表示 dp 单位
        drawable.radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics).toInt().toFloat()
        drawable.invalidateSelf()
        val fillColor = "#191919".toColorInt()
        drawable.fillPaint.color = fillColor
        drawable.invalidateSelf()
        background = drawable
    }

    /**
     * A null info changes nothing. A null title or colour keeps what an earlier call set, a null
     * label shows the no-data string, and a null value hides its number; both rows follow the same
     * rules.
     */
    fun setPopupInfo(info: PopupInfo?) {
        val binding = binding
        if (info == null) return
        info.title?.let {
            binding.cursorTagTitle.text = it
        }
        if (info.firstTabText != null) {
            binding.cursorTagOneText.text = info.firstTabText
        } else {
            binding.cursorTagOneText.text = context.getText(R.string.post_noData)
        }
        if (info.firstTabValue != null) {
            binding.cursorTagOneNum.visibility = View.VISIBLE
            binding.cursorTagOneNum.text = info.firstTabValue
        } else {
            binding.cursorTagOneNum.visibility = View.GONE
        }
        info.firstTabColor?.let {
            binding.cursorTagOneText.setTextColor(it)
            binding.cursorTagOneNum.setTextColor(it)
        }


        if (info.secondTabText != null) {
            binding.cursorTagTwoText.text = info.secondTabText
        } else {
            binding.cursorTagTwoText.text = context.getText(R.string.post_noData)
        }
        if (info.secondTabValue != null) {
            binding.cursorTagTwoNum.visibility = View.VISIBLE
            binding.cursorTagTwoNum.text = info.secondTabValue
        } else {
            binding.cursorTagTwoNum.visibility = View.GONE
        }
        info.secondTabColor?.let {
            binding.cursorTagTwoText.setTextColor(it)
            binding.cursorTagTwoNum.setTextColor(it)
        }
    }

    /**
     * Unlike setPopupInfo, a null title here clears the text instead of keeping the old one.
     */
    fun setTitle(title: String?) {
        binding.cursorTagTitle.text = title
    }
}
