/*
 * Runs the config refresh until one call succeeds. The mutex lets one caller run at a time, and
 * the state flow moves from NOT_STARTED to IN_FLIGHT to COMPLETE.
 */
package app.sharekey

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ShareKeyConfigRefresher(
    private val api: ShareKeyCoordinator,
) {
    private val mutex = Mutex()
    private val _state = MutableStateFlow(LoadState.NOT_STARTED)
    val stateFlow: StateFlow<LoadState> = _state.asStateFlow()
    private var refreshSucceeded = false

    suspend fun refreshOnce() {
        mutex.withLock {
            // Once a refresh has succeeded, later calls do nothing.
            if (refreshSucceeded) return
            _state.value = LoadState.IN_FLIGHT
            try {
                refreshSucceeded = api.refreshConfig()
            } finally {
                // COMPLETE is set even when refreshConfig returned false or threw, so the state
                // does not tell whether the refresh succeeded.
                _state.value = LoadState.COMPLETE
            }
        }
    }
}
