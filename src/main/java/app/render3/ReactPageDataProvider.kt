/*
 * Looks up the perf-monitor key for the controller's host view; the result may be null.
 */
package app.render3

import app.firstscreen.RnPagePerfMonitor

class ReactPageDataProvider(private val owner: ReactPageController) : () -> Long? {
    override fun invoke(): Long? {
        val key = RnPagePerfMonitor.getMonitorKeyFromPageProxy(owner.bundleCallback)
        return key
    }
}
