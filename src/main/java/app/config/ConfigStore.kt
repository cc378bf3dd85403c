package app.config

import app.event.EventListener

/** The event transfer's subscriber lists: an event name and the listeners subscribed to it. */
class ConfigStore {

    @JvmField
    val subscribers: HashMap<String, MutableList<EventListener>> = HashMap()
}
