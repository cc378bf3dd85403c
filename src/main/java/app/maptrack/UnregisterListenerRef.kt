/*
 * Function object used as NetworkConnectionHandle's onListenerDetached; it removes the listener
 * from the shared MonitorBase.listeners collection.
 */
package app.maptrack

import app.monitor.MonitorBase
import app.network3.NetRecoverProviderImpl
import app.recover.RecoverCallback as NetworkInfoChangeListener

internal class UnregisterListenerRef(private val receiver: NetRecoverProviderImpl) :
    (NetworkInfoChangeListener) -> Unit {
    override fun invoke(listener: NetworkInfoChangeListener) {
        MonitorBase.listeners.remove(listener)
    }
}
