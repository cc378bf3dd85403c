/*
 * Same update as FmpEnabledSetter, written as an object implementing the function type.
 */
package app.elmetra

import com.facebook.react.uimanager.monitor.ILCPMonitor

object FmpEnabledUpdater : (ILCPMonitor, Boolean) -> Unit {
    override fun invoke(receiver: ILCPMonitor, value: Boolean) {
        return receiver.setEnabled(value, false)
    }
}
