/*
 * Function object that adds a recovery listener to the given NetRecoverProviderImpl;
 * NetworkConnectionHandle uses it as onListenerAttached.
 */
package app.maptrack

import app.network3.NetRecoverProviderImpl
import app.recover.RecoverCallback as NetworkInfoChangeListener

internal class StickyListenerRegistration(private val receiver: NetRecoverProviderImpl) :
    (NetworkInfoChangeListener) -> Unit {
    override fun invoke(listener: NetworkInfoChangeListener) {
        receiver.addListener(listener)
    }
}
