/*
 * Lays out Epoxy carousel items in a four-column grid instead of a single row, with nested
 * scrolling and overscroll effects turned off and no snapping.
 */
package com.dorbevo.sigma.run.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import com.airbnb.epoxy.Carousel

class StampCarousel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : Carousel(context, attrs, defStyleAttr) {

    init {
        // 禁用 Carousel 的嵌套滚动
        isNestedScrollingEnabled = false
        overScrollMode = OVER_SCROLL_NEVER
        layoutManager = GridLayoutManager(context, 4)
    }

    /**
     * Returning null means the Carousel attaches no snap helper.
     */
    public override fun getSnapHelperFactory(): Carousel.SnapHelperFactory? = null
}
