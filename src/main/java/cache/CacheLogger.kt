package cache

import app.log.AppLog

/** The cache uploads' log: formats the message and logs it through AppLog. */
object CacheLogger {
    private const val TAG = "CacheLogger"

    @JvmStatic
    fun info(format: String, vararg args: Any?) {
        AppLog.logInfo(TAG, String.format(format, *args))
    }
}
