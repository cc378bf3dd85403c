package common

import logging.Logger

object HashUtils {
    /** Logs prefix, count and suffix as one debug line under tag. */
    @JvmStatic
    fun logCount(prefix: String, count: Int, suffix: String, tag: String) {
        Logger.debug(tag, prefix + count + suffix)
    }
}
