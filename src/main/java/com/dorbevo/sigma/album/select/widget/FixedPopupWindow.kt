/*
 * Routes every drop-down show through a posted, guarded showAtLocation. The shorter showAsDropDown
 * overloads are final and lead into the four-argument one, which posts to the anchor and shows the
 * window only while its context is an Activity that is neither finishing nor destroyed.
 */
package com.dorbevo.sigma.album.select.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow

open class FixedPopupWindow(
    private val context: Context
) : PopupWindow(context) {

    constructor(context: Context, attrs: AttributeSet?) : this(context)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : this(context, attrs)

    final override fun showAsDropDown(anchor: View) {
        showAsDropDown(anchor, 0, 0)
    }

    final override fun showAsDropDown(anchor: View, xOff: Int, yOff: Int) {
        showAsDropDown(anchor, xOff, yOff, Gravity.NO_GRAVITY)
    }

    override fun showAsDropDown(anchor: View, xOff: Int, yOff: Int, gravity: Int) {
        // Ignored while already showing or when there is no content view.
        if (!isShowing) {
            contentView?.let {
                anchor.post {
                    showAtLocationIfValid(this, anchor, gravity, xOff, yOff)
                }
            }
        }
    }

    // Calls PopupWindow's own showAtLocation, skipping any subclass override
    private fun superShowAtLocation(parent: View, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
    }

    companion object {
        fun showAtLocationIfValid(
            popupWindow: FixedPopupWindow, anchor: View, gravity: Int, xOff: Int, yOff: Int
        ) {
            val context = popupWindow.context
            if (context is Activity && !context.isFinishing && !context.isDestroyed) {
                val location = IntArray(2)
                anchor.getLocationInWindow(location)
                // y counts from the window top: an anchor at y 200 that is 120 tall, with yOff 0,
                // puts the popup at 320, right below it. Gravity is passed through unchanged.
                popupWindow.superShowAtLocation(
                    anchor, gravity, xOff, anchor.height + yOff + location[1]
                )
            }
        }
    }
}
