/*
 * Under the registry mutex, builds a fail-closed directive only if the current owner is this very
 * engine instance for the source's client session. Its durable session must also still carry the
 * source generation and the given failure reason. If any check fails, it returns without
 * reporting. The directive goes to the health monitor after the mutex is released.
 */
package com.dorbevo.sigma.run.recovery.runtime

import kotlinx.coroutines.sync.withLock

/**
 * Reports a capture fail-closed directive when the engine still owns the source and its
 * operational projection still carries the given failure reason.
 */
internal suspend fun RunRuntimeRegistry.captureFailClosedCoroutine(
    engine: RunSessionEngine,
    source: RunSourceIdentity,
    reason: RunFailureReason,
) {
        val claimedDirective = mutex.withLock {
            val currentEngine = currentOwner
            if (currentEngine?.engine !== engine ||
                currentEngine.reservation.clientSessionId != source.clientSessionId
            ) return@withLock null
            val operational = currentEngine.engine.operationalProjection()
            val durableSession = operational.durableSession ?: return@withLock null
            if (durableSession.sourceGeneration != source.sourceGeneration ||
                operational.failureReason != reason
            ) return@withLock null
            RunCaptureFailClosedDirective(
                reservation = currentEngine.reservation,
                sourceGeneration = source.sourceGeneration,
                reason = reason,
            )
        } ?: return

        // Any exception thrown by the health monitor is caught and discarded.
        runCatching { healthMonitor.onEvent(claimedDirective) }
}
