/*
 * Keeps one property reference in a singleton that callers share.
 */
package app.connect.bindings

import com.dorbevo.sigma.connect.state.CommonConnectState

/** Property reference to [CommonConnectState.syncStatusAsync]. */
object SyncStatusAsyncProperty {
    val instance = CommonConnectState::syncStatusAsync
}
