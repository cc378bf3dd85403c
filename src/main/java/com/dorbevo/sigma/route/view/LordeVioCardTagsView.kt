/*
 * Shows one horizontal, vertically centred row of short text tags with a thin vertical line
 * between each pair of neighbours. setTags rebuilds every child from the list. The two dp setters
 * resize and re-margin the existing lines through applySeparatorLayout without a rebuild. Children
 * alternate tag, line, tag, so any child that is not a FontWeightTextView is treated as a line.
 */
package com.dorbevo.sigma.route.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import me.simple.fwtv.FontWeightTextView

/**
 * 标签行：在相邻标签之间插入短分割线。
 */
class LordeVioCardTagsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /** 分割线高度（dp）。修改后会在 [applySeparatorLayout] 中应用到已存在的分割线。 */
    var separatorHeightDp: Int = 10
        set(value) {
            // An equal value returns early, so setting the same size neither walks the children
            // nor requests a new layout.
            if (field == value) {
                return
            }
            field = value
            applySeparatorLayout()
        }

    /** 分割线左右 margin（dp）。单一值，表示 margin-start 与 margin-end。 */
    var separatorMarginDp: Int = 12
        set(value) {
            if (field == value) {
                return
            }
            field = value
            applySeparatorLayout()
        }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    /**
     * Replaces every existing child. A null or all-blank list hides the view rather than leaving
     * an empty row, and any non-empty list makes it visible again.
     */
    fun setTags(tags: List<String>?) {
        removeAllViews()
        // Blank entries are dropped before indexing, so ["A", " ", "B"] adds only two tags and one
        // line.
        val list = (tags ?: emptyList()).filter { !it.isBlank() }
        if (list.isEmpty()) {
            visibility = GONE
            return
        }
        visibility = VISIBLE
        list.forEachIndexed { index, tag ->
            if (index > 0) {
                // A line goes before every tag except the first, which gives n-1 lines for n tags.
                // Each line is 0.5dp wide and separatorHeightDp tall, converted with the system
                // display metrics rather than the context's.
                addView(View(context).apply {
                    layoutParams = LayoutParams(
                        android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 0.5f, android.content.res.Resources.getSystem().displayMetrics).toInt(),
                        android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, separatorHeightDp.toFloat(), android.content.res.Resources.getSystem().displayMetrics).toInt()
                    ).apply {
                        gravity = Gravity.CENTER_VERTICAL
                        marginStart = android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, separatorMarginDp.toFloat(), android.content.res.Resources.getSystem().displayMetrics).toInt()
                        marginEnd = android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, separatorMarginDp.toFloat(), android.content.res.Resources.getSystem().displayMetrics).toInt()
                    }
                    setBackgroundColor(TAG_COLOR)
                })
            }
            addView(FontWeightTextView(context, null).apply {
                layoutParams = LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                )
                text = tag
                setTextColor(0x5CFFFFFF)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                maxLines = 1
                // Falls back to the default typeface only when none is set, before the weight is
                // applied.
                if (typeface == null) {
                    typeface = Typeface.DEFAULT
                }
                fontWeight = 400
                setIncludeFontPadding(false)
            })
        }
    }

    /**
     * Converts the current dp values to px once and applies them to every separator. The separator
     * width stays as it is.
     */
    fun applySeparatorLayout() {
        val heightPx = android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, separatorHeightDp.toFloat(), android.content.res.Resources.getSystem().displayMetrics).toInt()
        val marginPx = android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, separatorMarginDp.toFloat(), android.content.res.Resources.getSystem().displayMetrics).toInt()
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is FontWeightTextView) {
                continue
            }
            (child.layoutParams as LayoutParams).apply {
                height = heightPx
                marginStart = marginPx
                marginEnd = marginPx
            }
            // Assigning the params back is what makes the view request a new layout; changing
            // their fields in place does not do that on its own.
            child.layoutParams = child.layoutParams as LayoutParams
        }
    }

    companion object {
        @JvmField
        val TAG_COLOR = Color.parseColor("#33FFFFFF")
    }
}
