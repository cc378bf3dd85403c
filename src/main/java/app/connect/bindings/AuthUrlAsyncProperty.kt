/*
 * Keeps one property reference in a singleton that callers share instead of creating their own.
 */
package app.connect.bindings

import com.dorbevo.sigma.connect.state.CommonConnectState

/** Property reference to [CommonConnectState.authURLAsync]. */
object AuthUrlAsyncProperty {
    val instance = CommonConnectState::authURLAsync
}
