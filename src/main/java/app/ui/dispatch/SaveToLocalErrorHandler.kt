package app.ui.dispatch

import kotlinx.coroutines.flow.FlowCollector
import toast.ToastUtils

/**
 * Shows the error message of a failed save as a toast.
 */
class SaveToLocalErrorHandler(
    private val error: Throwable,
) {
    /**
     * Runs once when the save flow fails; the collector is not used.
     */
    suspend fun invoke(collector: FlowCollector<*>) {
        ToastUtils.showText(error.message)
    }
}
