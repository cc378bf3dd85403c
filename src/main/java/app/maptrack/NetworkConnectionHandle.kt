/*
 * Connects a queue state callback to network recovery events from NetRecoverProviderImpl. register
 * bumps version, detaches any earlier listener, then attaches a new StickyListenerCallback tied to
 * that version. unregister bumps version and detaches. version and currentListener, changed only
 * under lock, let a replaced callback see that it is stale and do nothing.
 */
package app.maptrack

import app.network3.NetRecoverProviderImpl
import app.maptrack.TrackConnection
import app.recover.RecoverCallback as NetworkInfoChangeListener
import kotlin.jvm.internal.Ref

class NetworkConnectionHandle : TrackConnection {
    @Volatile
    var statusListener: ((Boolean) -> Any?)? = null
    var currentListener: NetworkInfoChangeListener? = null
    var version = 0L

    val isConnectedCheck: () -> Boolean = { NetRecoverProviderImpl.INSTANCE.isConnected() == true }
    val onListenerAttached: (NetworkInfoChangeListener) -> Unit =
        StickyListenerRegistration(NetRecoverProviderImpl.INSTANCE)
    val onListenerDetached: (NetworkInfoChangeListener) -> Unit =
        UnregisterListenerRef(NetRecoverProviderImpl.INSTANCE)
    val lock = Any()

    override fun isConnected(): Boolean = isConnectedCheck.invoke()

    override fun register(callback: QueueStateCallback) {
        synchronized(lock) {
            version++
            currentListener?.let { onListenerDetached.invoke(it) }

            val localToken = version
            // The callback keeps this holder so it can later check that it is still
            // currentListener.
            val holder = Ref.ObjectRef<NetworkInfoChangeListener>()
            holder.element = StickyListenerCallback(this, localToken, holder)

            statusListener = callback
            currentListener = holder.element
            onListenerAttached.invoke(currentListener!!)
        }
    }

    override fun unregister() {
        synchronized(lock) {
            version++
            statusListener = null
            currentListener?.let { onListenerDetached.invoke(it) }
            currentListener = null
        }
    }
}
