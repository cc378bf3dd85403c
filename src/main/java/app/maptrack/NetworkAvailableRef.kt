/*
 * Reads a ConnectionGate's connected flag while holding that gate's lock.
 */
package app.maptrack

internal class NetworkAvailableRef(private val receiver: ConnectionGate) : () -> Boolean {
    override fun invoke(): Boolean {
        synchronized(receiver.lock) {
            return receiver.connected
        }
    }
}
