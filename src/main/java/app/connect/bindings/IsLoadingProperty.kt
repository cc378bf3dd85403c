package app.connect.bindings

import com.dorbevo.sigma.connect.state.CommonConnectState

/** Property reference to [CommonConnectState.isLoading]. */
object IsLoadingProperty {
    /**
     * Unbound reference; pass a CommonConnectState to read isLoading.
     */
    val instance = CommonConnectState::isLoading
}
