package app.timing

import app.cronet.ConfigOptions

/**
 * Request throttling of the network client, set up from the server's throttling options: callers
 * check isEnabled() and read the covered URLs from config.
 */
class Throttler(@JvmField val config: ConfigOptions) {
    fun isEnabled(): Boolean = config.enable
}
