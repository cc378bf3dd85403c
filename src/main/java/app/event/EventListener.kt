package app.event

import com.lorvodex.android.xhscomm.event.Event

/** A subscriber of the event transfer: receives each event posted under the name it subscribed to. */
interface EventListener {
    fun onEvent(event: Event?)
}
