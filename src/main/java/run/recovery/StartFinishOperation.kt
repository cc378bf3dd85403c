/*
 * Finishes one track under a reservation, falling back to the owner's repair action when the
 * finish command does not settle. Exceptions from either step are swallowed unless the calling
 * coroutine itself has been cancelled.
 */
package run.recovery

import com.dorbevo.sigma.run.recovery.runtime.RecoveryCommand
import com.dorbevo.sigma.run.recovery.runtime.CommitOutcome
import com.dorbevo.sigma.run.recovery.runtime.AcquisitionSpec
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

class StartFinishOperation(
    private val owner: RunApplicationFinishOperation,
    private val reservation: AcquisitionSpec,
    private val trackId: String
) {
    suspend fun run(): Boolean {
        val result = runCatching {
            owner.block(reservation, RecoveryCommand.Finish(trackId))
        }.onFailure { throwable ->
            // Rethrow if the surrounding coroutine itself was cancelled
            if (throwable is CancellationException) {
                coroutineContext.ensureActive()
            }
        }.getOrNull()
        // Applied and Rejected both settle the finish; a failure (null) or any other outcome falls
        // through to repair.
        if (result is CommitOutcome.Applied || result is CommitOutcome.Rejected) {
            return true
        }
        val cleanup = runCatching {
            owner.repairAction(reservation)
        }.onFailure { throwable ->
            if (throwable is CancellationException) {
                coroutineContext.ensureActive()
            }
        }.getOrDefault(CleanupResult.BLOCKED)
        // A failed repair defaults to BLOCKED, so only a COMPLETED cleanup yields true.
        return cleanup == CleanupResult.COMPLETED
    }
}
