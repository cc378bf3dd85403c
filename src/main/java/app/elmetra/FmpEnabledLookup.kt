/*
 * Reads the private mEnabled flag by reflection; getDeclaredField checks only the runtime class,
 * so it throws if the field is inherited.
 */
package app.elmetra

import com.facebook.react.uimanager.monitor.ILCPMonitor

object FmpEnabledLookup : (ILCPMonitor) -> Boolean {
    override fun invoke(monitor: ILCPMonitor): Boolean {
        return monitor
            .javaClass
            .getDeclaredField("mEnabled")
            .run {
                isAccessible = true
                getBoolean(monitor)
            }
    }
}
