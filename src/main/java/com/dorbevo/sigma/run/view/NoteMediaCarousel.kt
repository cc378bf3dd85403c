/*
 * Epoxy carousel for note media that scrolls freely: it turns off the overscroll glow and supplies
 * no snap helper factory, so items do not snap into place.
 */
package com.dorbevo.sigma.run.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.airbnb.epoxy.Carousel

class NoteMediaCarousel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : Carousel(context, attrs, defStyleAttr) {

    init {
        // 关闭 overScroll 效果
        overScrollMode = View.OVER_SCROLL_NEVER
    }

    override fun getSnapHelperFactory(): SnapHelperFactory? {
        return null //关闭对齐功能
    }
}
