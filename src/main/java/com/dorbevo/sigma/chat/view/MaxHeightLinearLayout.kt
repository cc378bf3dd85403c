/*
 * Caps the height this LinearLayout measures to by tightening the parent's height spec before
 * LinearLayout measures its children. The cap comes from the maxHeight attribute or from the
 * setter.
 */
package com.dorbevo.sigma.chat.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.dorbevo.sigma.chat.R

/**
 * A [LinearLayout] that clamps its measured height to [maxHeight].
 *
 * XML attribute: `app:maxHeight="300dp"`
 */
class MaxHeightLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Cap in pixels. Int.MAX_VALUE means no cap, and it is also the value when the attribute is
     * absent or no attrs are given. Only a changed value triggers a new layout.
     */
    var maxHeight: Int = Int.MAX_VALUE
        set(value) {
            if (field != value) {
                field = value
                requestLayout()
            }
        }

    init {
        attrs?.let {
            val ta = context.obtainStyledAttributes(it, R.styleable.MaxHeightLinearLayout)
            maxHeight = ta.getDimensionPixelSize(
                R.styleable.MaxHeightLinearLayout_maxHeight,
                Int.MAX_VALUE,
            )
            ta.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val constrainedHeightSpec = if (maxHeight != Int.MAX_VALUE) {
            // Reads the mode and size of the height spec. With a 300px cap, AT_MOST 800 becomes
            // AT_MOST 300, EXACTLY 200 stays EXACTLY 200, and UNSPECIFIED becomes AT_MOST 300.
            val widthMode = MeasureSpec.getMode(heightMeasureSpec)
            val width = MeasureSpec.getSize(heightMeasureSpec)
            val cappedHeight = maxHeight
            val heightSpec = when (widthMode) {
                MeasureSpec.AT_MOST -> MeasureSpec.makeMeasureSpec(width.coerceAtMost(cappedHeight), MeasureSpec.AT_MOST)
                MeasureSpec.EXACTLY -> MeasureSpec.makeMeasureSpec(width.coerceAtMost(cappedHeight), MeasureSpec.EXACTLY)
                else -> MeasureSpec.makeMeasureSpec(cappedHeight, MeasureSpec.AT_MOST)
            }
            heightSpec
        } else {
            heightMeasureSpec
        }
        super.onMeasure(widthMeasureSpec, constrainedHeightSpec)
    }
}
