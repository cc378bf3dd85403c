package devtools

import org.json.JSONObject

/**
 * The renderer's link to the canvas dev tools. A session opens a channel; the renderer is
 * connected while it has started and a channel is open, and then hears the channel's messages.
 */
class DevToolsClient {
    @Volatile
    var channel: Channel? = null

    @Volatile
    private var started = false

    fun start() {
        started = true
    }

    fun isConnected(): Boolean = started && channel != null

    /** One dev tools session; listener gets each message the dev tools send. */
    class Channel {
        @Volatile
        var listener: ((JSONObject) -> Unit)? = null

        fun receive(message: JSONObject) {
            listener?.invoke(message)
        }
    }
}
