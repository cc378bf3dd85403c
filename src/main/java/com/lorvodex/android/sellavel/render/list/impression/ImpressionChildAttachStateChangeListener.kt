/*
 * Reports an item to the ImpressionHandler only after its view has stayed attached for
 * delayMillis. On attach, a delayed message is posted whose what is the adapter position and whose
 * obj is the view. On detach, any pending message for that position is cancelled.
 */
package com.lorvodex.android.sellavel.render.list.impression

import android.os.Message
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import impression.ImpressionHandler

class ImpressionChildAttachStateChangeListener<T>(
    private val recyclerView: RecyclerView?,
    private val delayMillis: Long,
    private val handler: ImpressionHandler<T>?,
) :
    RecyclerView.OnChildAttachStateChangeListener {
    override fun onChildViewAttachedToWindow(view: View) {
        recyclerView?.let {
            val position = it.getChildAdapterPosition(view)

            // Dropping an earlier pending message for the same position makes a re-attach restart
            // the delay instead of queuing a second report.
            handler?.removeMessages(position)
            val message = Message.obtain(handler, position)

            message.what = position
            message.obj = view

            handler?.sendMessageDelayed(message, delayMillis)
        }
    }

    override fun onChildViewDetachedFromWindow(view: View) {
        recyclerView?.let {
            var position = it.getChildAdapterPosition(view)
            if (position == RecyclerView.NO_POSITION) {
                // Fallback to layout position when adapter position is NO_POSITION.
                position = it.getChildLayoutPosition(view)
            }
            // Cancelling here means a view scrolled off before the delay ends is never reported.
            handler?.removeMessages(position)
        }
    }
}
