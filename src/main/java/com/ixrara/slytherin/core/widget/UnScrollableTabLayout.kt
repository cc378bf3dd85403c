/*
 * TabLayout whose onInterceptTouchEvent always returns false, so it never takes a touch sequence
 * away from its child views.
 */
package com.ixrara.slytherin.core.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.google.android.material.tabs.TabLayout

/**
 * 不可滚动切换的Tab
 */
class UnScrollableTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TabLayout(context, attrs, defStyleAttr) {

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return false
    }
}
