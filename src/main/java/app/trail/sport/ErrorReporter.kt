/*
 * Discards the pending recovery for the note id given at construction when the collected flow
 * fails.
 */
package app.trail.sport

import kotlinx.coroutines.flow.FlowCollector
import app.recovery2.RecoveryManager

class ErrorReporter(private val noteId: String) {
    suspend operator fun invoke(`$this$catch`: FlowCollector<*>, e: Throwable) {
        RecoveryManager.instance.discardPendingRecovery(this.noteId)
    }
}
