package app.maptrack

import app.network3.NetRecoverProviderImpl
import app.recover.RecoverCallback as NetworkInfoChangeListener

internal class UnregisterListenerRef(private val receiver: NetRecoverProviderImpl) :
    (NetworkInfoChangeListener) -> Unit {
    /**
     * Removes the listener from the receiver's callbacks, where addListener put it.
     */
    override fun invoke(listener: NetworkInfoChangeListener) {
        receiver.callbacks.remove(listener)
    }
}
