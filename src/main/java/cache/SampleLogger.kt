package cache

import app.log.AppLog

/**
 * The APM sampler's log: formats each sampling decision and writes it to the debug log.
 */
object SampleLogger {
    @JvmStatic
    fun log(format: String, vararg args: Any?) {
        AppLog.logDebug("ApmSample", String.format(format, *args))
    }
}
