/*
 * Sets a monitor's enabled state, passing false as setEnabled's second argument.
 */
package app.elmetra

import com.facebook.react.uimanager.monitor.ILCPMonitor

val FmpEnabledSetter: (ILCPMonitor, Boolean) -> Unit = { monitor, enabled ->
    monitor.setEnabled(enabled, false)
}
