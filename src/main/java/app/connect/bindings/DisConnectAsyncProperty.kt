/*
 * Keeps one property reference in a singleton for callers to share.
 */
package app.connect.bindings

import com.dorbevo.sigma.connect.state.CommonConnectState

/** Property reference to [CommonConnectState.disConnectAsync]. */
object DisConnectAsyncProperty {
    val instance = CommonConnectState::disConnectAsync
}
