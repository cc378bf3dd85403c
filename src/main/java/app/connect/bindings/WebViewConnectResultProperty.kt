/*
 * Keeps one property reference in a singleton so callers reuse the same reference object.
 */
package app.connect.bindings

import com.dorbevo.sigma.connect.state.CommonConnectState

/** Property reference to [CommonConnectState.commonWebViwConnectResultAsync]. */
object WebViewConnectResultProperty {
    val instance = CommonConnectState::commonWebViwConnectResultAsync
}
