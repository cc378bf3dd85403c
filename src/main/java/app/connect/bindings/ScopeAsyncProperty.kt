/*
 * Keeps one property reference in a singleton for shared use.
 */
package app.connect.bindings

import com.dorbevo.sigma.connect.state.CommonConnectState

/** Property reference to [CommonConnectState.scopeAsync]. */
object ScopeAsyncProperty {
    val instance = CommonConnectState::scopeAsync
}
