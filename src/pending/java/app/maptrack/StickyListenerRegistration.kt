package app.maptrack

import app.network3.NetRecoverProviderImpl
import com.lorvodex.net.statusv2.listener.NetworkInfoChangeListener

internal class StickyListenerRegistration(private val receiver: NetRecoverProviderImpl) :
    (NetworkInfoChangeListener) -> Unit {
    /**
     * Lets the handle attach a listener through a plain function value.
     */
    override fun invoke(listener: NetworkInfoChangeListener) {
        receiver.registerStickyListener(listener)
    }
}
