package app.timeouts

import java.util.concurrent.ConcurrentHashMap

/**
 * The per-path request timeouts (milliseconds, by encoded URL path without the query) that
 * TimeoutCallFactory tags requests with. Empty until a config puts entries, so requests keep the
 * client's timeouts.
 */
object TimeoutConfig {
    @JvmField
    val timeouts: MutableMap<String, Int> = ConcurrentHashMap()
}
