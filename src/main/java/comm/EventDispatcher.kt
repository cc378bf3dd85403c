package comm

import app.core.CoreHolder
import com.lorvodex.android.xhscomm.event.Event

/**
 * Delivers events in this process: bus.post hands an event to the listeners subscribed to its
 * name in CoreHolder's store.
 */
class EventDispatcher private constructor() {

    @JvmField
    val bus = Bus()

    class Bus {
        fun post(event: Event) {
            val holder = CoreHolder.getInstance()
            // The listeners are copied under the holder's lock, the same lock subscribe takes.
            val listeners = synchronized(holder) { holder.store.subscribers[event.name]?.toList() } ?: return
            listeners.forEach { it.onEvent(event) }
        }
    }

    companion object {
        @Volatile
        private var instance: EventDispatcher? = null

        @JvmStatic
        fun getInstance(): EventDispatcher =
            instance ?: synchronized(EventDispatcher::class.java) {
                instance ?: EventDispatcher().also { instance = it }
            }
    }
}
