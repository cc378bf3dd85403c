/*
 * Handles an empty save flow by doing nothing and emitting no value.
 */
package app.ui.dispatch

import kotlinx.coroutines.flow.FlowCollector

class SaveToLocalEmptyCoroutine {
    suspend fun invoke(collector: FlowCollector<*>) {
        // No-op.
    }
}
