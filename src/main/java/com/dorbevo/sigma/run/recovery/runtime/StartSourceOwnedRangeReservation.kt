/*
 * Builds a GPS batch range reservation for a live source and passes it to the store. Its start
 * comes from the durable high water and a count that is either given or chosen by action. The
 * session's generation, revision, state and the pending command id go in as expectations.
 */
package com.dorbevo.sigma.run.recovery.runtime

import run.recovery.store.RunAction
import run.recovery.store.RunGpsBatchRangeReservation
import run.recovery.store.RunRecoverySession

internal class StartSourceOwnedRangeReservation(
    private val engine: RunSessionEngine,
    private val session: RunRecoverySession,
    private val pendingCommandId: String,
    private val action: RunAction,
    private val requestedBatchCount: Int?,
) {
    suspend fun reserve() = run {
        // The next live batch id must still fit in a positive Int.
        val nextBatchId = session.gpsBatchHighWater + 1L
        // A high water of Int.MAX_VALUE gives 2147483648, which fails here with
        // IllegalArgumentException.
        require(nextBatchId in 1L..Int.MAX_VALUE.toLong()) {
            "Durable GPS batch high water has no remaining Int range"
        }
        // A non-null requestedBatchCount skips the action check; otherwise RESUME prefers the
        // engine's planned next live batch id over nextBatchId.
        val count = requestedBatchCount ?: when (action) {
            RunAction.START -> session.stableBatchSeed
            RunAction.RESUME -> engine.resumeState?.plan?.nextLiveBatchId ?: nextBatchId.toInt()
            RunAction.RECOVER_RESUME -> error("Recovery resume requires a planned live batch start")
            else -> error("$action cannot open a live GPS source")
        }
        require(count > 0)
        // Example: high water 41 gives nextBatchId 42, so a START seed of 10 gives a requested
        // start of max(10, 42) = 42, and a seed of 50 gives 50.
        engine.store.loadPendingRecord(
            RunGpsBatchRangeReservation(
                clientSessionId = session.clientSessionId,
                accountIdentity = session.accountIdentity,
                trackId = session.trackId,
                expectedSourceGeneration = session.sourceGeneration,
                expectedRevision = session.revision,
                expectedState = session.state,
                expectedPendingCommandId = pendingCommandId,
                requestedStart = maxOf(count, nextBatchId.toInt()),
                updatedAtMillis = engine.clock.now(),
            ),
        )
    }
}
