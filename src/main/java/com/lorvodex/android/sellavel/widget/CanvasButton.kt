/*
 * Button that tells an optional listener when a touch starts and ends, while keeping normal button
 * behaviour.
 */
package com.lorvodex.android.sellavel.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatButton

class CanvasButton(context: Context) : AppCompatButton(context) {

    interface TouchActionListener {
        fun onActionDown()
        fun onActionUp()
    }

    var touchActionListener: TouchActionListener? = null

    /**
     * ACTION_MOVE and all other actions reach no callback.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // DOWN is forwarded as onActionDown; UP and CANCEL are both forwarded as onActionUp.
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                touchActionListener?.onActionDown()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                touchActionListener?.onActionUp()
            }
        }
        // The result from super is returned unchanged, so clicks and pressed state still work and
        // the listener only observes.
        return super.onTouchEvent(event)
    }
}
