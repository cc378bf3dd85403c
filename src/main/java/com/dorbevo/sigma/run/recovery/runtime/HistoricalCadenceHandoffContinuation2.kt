/*
 * Hands a run's cadence over to the historical scheduler, reporting any ordinary exception as a
 * persistence failure event before rethrowing it.
 */
package com.dorbevo.sigma.run.recovery.runtime

import run.recovery.store.RunRecoverySession
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

private suspend fun RunSessionEngine.historicalCadenceHandoffContinuation2(
    run: RunRecoverySession,
    loadOwner: Any?,
) {
    try {
        // A missing scheduler throws IllegalArgumentException here, which the generic catch below
        // reports like any other failure.
        val scheduler = requireNotNull(cadenceScheduler) {
            "Historical cadence scheduler unavailable"
        }
        scheduler.fetchRunState(run.clientSessionId)
        handoffCadence(run)
        // Stops here if the coroutine was cancelled during handoff, before the job is read.
        coroutineContext.ensureActive()
        scheduler.getJob(run.clientSessionId)
    } catch (failure: CancellationException) {
        throw failure
    } catch (failure: Exception) {
        eventSink.trySend(
            RunSessionEngine.EventSink.PersistenceFailureEvent(
                owner = loadOwner,
                clientSessionId = run.clientSessionId,
                throwable = failure,
            ),
        )
        throw failure
    }
}
