/*
 * Checks that notifying a network recovery with no listeners registered still resets the
 * recovering flag to false.
 */
package app.network3

import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NetRecoverManagerTest {
    @Test
    fun aRecoveryWithNoListenersClearsTheRecoveringFlag() {
        // Listeners are cleared first because the list is reached through NetRecoverManager and is
        // shared with other code in the process.
        NetRecoverManager.listeners.clear()
        NetRecoverManager.recovering.set(true)
        NetRecoverManager.notifyNetRecover("probe")
        assertFalse(NetRecoverManager.recovering.get())
    }
}
