/*
 * Recovery listener made by NetworkConnectionHandle.register for one registration. On an event it
 * takes the handle's lock. If its token still equals the handle's version and it is still
 * currentListener, it passes the current connectivity to statusListener.
 */
package app.maptrack

import app.recover.RecoverCallback as NetworkInfoChangeListener
import kotlin.jvm.internal.Ref
import net.telrerix.NetworkState

internal class StickyListenerCallback(
    private val owner: NetworkConnectionHandle,
    private val token: Long,
    private val ref: Ref.ObjectRef<NetworkInfoChangeListener>,
) : NetworkInfoChangeListener {
    override fun onRecover(previous: NetworkState, current: NetworkState) {
        val handle = owner
        val lock = handle.lock
        val expectedVersion = token
        val listenerRef = ref
        synchronized(lock) {
            // Ignore callbacks from a listener that has since been replaced
            if (handle.version != expectedVersion || handle.currentListener !== listenerRef.element) return

            handle.statusListener?.invoke(handle.isConnectedCheck.invoke())
        }
    }
}
