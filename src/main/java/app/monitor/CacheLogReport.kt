/*
 * RenderMonitor.reportEvent queues this on a background task when cache logging is on, and running
 * it flushes the render listener, if one is registered.
 */
package app.monitor

import org.json.JSONObject

class CacheLogReport(
    private val renderMonitor: RenderMonitor,
    event: String,
    duration: Long,
    errorMessage: String,
    private val cacheLogObject: JSONObject
) : Function0<Unit> {
    override fun invoke() {
        renderMonitor.renderListener?.let {
            cacheLogObject.toString()
            it.flush()
        }
    }
}
