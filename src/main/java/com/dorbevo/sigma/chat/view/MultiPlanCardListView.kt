/*
 * A vertical LinearLayout for stacked plan cards that lets its children draw outside its bounds
 * and over its padding.
 */
package com.dorbevo.sigma.chat.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class MultiPlanCardListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * 10dp truncated to whole pixels using the system display metrics; at density 2.0 this is 20.
     */
    val itemSpacing = android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 10f, android.content.res.Resources.getSystem().displayMetrics).toInt()

    init {
        orientation = VERTICAL
        clipChildren = false
        clipToPadding = false
    }
}
