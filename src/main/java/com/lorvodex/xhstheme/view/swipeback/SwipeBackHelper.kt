package com.lorvodex.xhstheme.view.swipeback

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable

/**
 * Gives an activity swipe-from-the-left-edge to close: initialize() in onCreate, onPostCreate()
 * once the content view is set.
 */
class SwipeBackHelper(private val activity: Activity) {

    val swipeLayout = SwipeBackLayout(activity)

    /** Makes the window see-through so the page below shows while this one is dragged away. */
    fun initialize() {
        activity.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /** Moves the activity's content into the swipe layout. */
    fun onPostCreate() {
        swipeLayout.attachToActivity(activity)
    }
}
