package probe

import com.google.gson.JsonElement

/**
 * One probe job of a request: [name] is the probe kind ("http", "dns", "tcp", "ping",
 * "traceroute"), [target] what it probes, [timeout] in seconds, and [params] the kind's parameters
 * as JSON.
 */
class JobsBean(
    val name: String? = null,
    val tag: String? = null,
    val target: String? = null,
    val timeout: Int = 0,
    val type: Int = 0,
    val params: JsonElement? = null
)
