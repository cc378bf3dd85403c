package com.dorbevo.sigma.chat.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.activity.e

class MultiPlanCardListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val itemSpacing = e.a(1, 10f).toInt()

    init {
        orientation = VERTICAL
        // With clipping off, children can draw beyond their own bounds and this view's padding.
        clipChildren = false
        clipToPadding = false
    }
}
