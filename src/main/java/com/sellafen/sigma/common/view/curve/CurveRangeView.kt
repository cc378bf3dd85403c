package com.sellafen.sigma.common.view.curve

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.sellafen.slytherin.biz_common.databinding.LayoutCurveRangeViewBinding

/**
 * Overlay of the curve chart that marks a compared x span of [minValue]..[maxValue]: the parts
 * outside it are covered by masks in the secondary colour, its edges are lines in the primary
 * colour with a tag above each.
 */
class CurveRangeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val binding = LayoutCurveRangeViewBinding.inflate(LayoutInflater.from(context), this)

    var minValue = 0f
    var maxValue = 0f
    private var primaryColor = Color.parseColor("#BE3838")
    private var secondaryColor = Color.parseColor("#4E4E4E")

    fun setPrimaryColor(color: Int) {
        primaryColor = color
        binding.leftLine.setBackgroundColor(color)
        binding.rightLine.setBackgroundColor(color)
    }

    fun setSecondaryColor(color: Int) {
        secondaryColor = color
        val mask = Color.argb(0x33, Color.red(color), Color.green(color), Color.blue(color))
        binding.startMask.setBackgroundColor(mask)
        binding.endMask.setBackgroundColor(mask)
    }

    /**
     * Lays the masks, edge lines and tags out for the span from [startFraction] to [endFraction]
     * of the view's width (both within 0..1); the tags show [startText] and [endText].
     */
    fun showRange(startFraction: Float, endFraction: Float, startText: String?, endText: String?) {
        val w = width
        val startX = (startFraction * w).toInt()
        val endX = (endFraction * w).toInt()
        binding.startMask.layoutParams = binding.startMask.layoutParams.apply { width = startX }
        binding.endMask.layoutParams = binding.endMask.layoutParams.apply { width = w - endX }
        binding.leftLine.translationX = startX.toFloat()
        binding.rightLine.translationX = (endX - binding.rightLine.width).toFloat()
        binding.leftTopTag.showTag(startText, null, primaryColor)
        binding.rightTopTag.showTag(endText, null, primaryColor)
        binding.leftTopTag.translationX = startX.toFloat()
        binding.rightTopTag.post {
            binding.rightTopTag.translationX = (endX - binding.rightTopTag.width).coerceAtLeast(0).toFloat()
        }
        binding.leftTopTag.visibility = if (startText.isNullOrEmpty()) GONE else VISIBLE
        binding.rightTopTag.visibility = if (endText.isNullOrEmpty()) GONE else VISIBLE
        requestLayout()
    }
}
