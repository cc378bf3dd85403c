package com.dorbevo.sigma.run.recovery.runtime

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.recovery.ProgressTracker
import run.recovery.store.RunRecoverySession
import run.recovery.store.SessionState
import java.util.concurrent.CancellationException

internal class RunSessionEngine {

    private suspend inline fun closeAndCommitCancel(session: RunRecoverySession, error: CancellationException, closeOnly: Boolean): Any? {
        return if (closeOnly) {
            notifyStateChanged()
            Unit
        } else {
            commitCancel(session, error)
        }
    }

    private suspend fun finalizeCheckpoint(source: RunSourceIdentity?, error: IllegalStateException?, session: RunRecoverySession, port: RunSessionPort) {
        val activeSource = source ?: fallbackSource
        if (activeSource != null) {
            stopSampling(activeSource, port)
        }
        // Each cancel runs in runCatching so one failure does not skip the remaining teardown
        // steps.
        runCatching { uploadScheduler?.cancel(session.clientSessionId) }
        runCatching { cadenceScheduler?.cancel(session.clientSessionId) }
        closing = true
        runCatching { recoveryCoordinator.finalizeRun() }
        runCatching { onCleanup() }
        stopTerminal()
        notifyStateChanged()
        // Only the two durability failures are recorded and finalized. A null or any other error
        // ends teardown after the state notification.
        when (error) {
            is RunCadenceDurabilityFailure -> { recordDurability(error.source, error.originalCause); markStopped(error.source); finalizeAfterFailure(session, error.originalCause); finishSource(error.source) }
            is RunPointDurabilityFailure -> { recordDurability(error.source, error.originalCause); markStopped(error.source); finalizeAfterFailure(session, error.originalCause); finishSource(error.source) }
            else -> { }
        }
    }

    // Requests a checkpoint flush every interval until the event channel refuses it.
    private suspend fun checkpointLoop(source: RunSourceIdentity) {
        while (true) {
            delay(checkpointIntervalMillis)
            val result = events.trySend(Event.Flush(source))
            // trySend does not suspend, so a full or closed channel ends the loop instead of
            // blocking it.
            if (result.isFailure) return
        }
    }

    private suspend fun closeAndCommitState(session: RunRecoverySession, source: RunSourceIdentity?, error: Throwable?, stopping: Boolean, action: String): CommitOutcome {
        // With no source, the expected identity is rebuilt from the session's id and generation.
        val expected = source ?: RunSourceIdentity(session.clientSessionId, session.sourceGeneration)
        recordStop(session, expected, error)
        val updated = withState(session, if (stopping) SessionState.STOPPING else SessionState.PAUSED, action)
        currentSession = updated
        notifyStateChanged()
        if (stopping) { onStopped() }
        return CommitOutcome.Applied(updated)
    }

    private suspend fun recoverPausedFailure(session: RunRecoverySession, error: Throwable): Any? {
        return commitCancel(session, error)
    }

    private suspend fun retryTerminalCleanupBlock(session: RunRecoverySession) {
        val identity = session.identity()
        // Windows are removed and their events collected under the lock. Dispatch happens after
        // the lock is released.
        val eventsList = synchronized(progressTracker.lock) {
            val collected = progressTracker.progressWindows.entries.filter { it.key.identity == identity }
            collected.flatMap { (key, window) ->
                progressTracker.progressWindows.remove(key)
                ProgressTracker.cancelScheduledTask(window)
                ProgressTracker.collectEvents(key, window)
            }
        }
        progressTracker.dispatch(eventsList)
        terminalJob?.cancel()
        runCatching { uploadScheduler?.cancel(session.clientSessionId) }
        // Cleanup failures are swallowed only while shutting down. Otherwise they propagate.
        if (shuttingDown) { runCatching { onCleanup() } } else { onCleanup() }
        if (session.isTerminal()) { cleanupSession(session) }
        awaitSettlement(this@RunSessionEngine)
        // The block is relaunched on IO unless shutdown is under way with a pending stop.
        if (!shuttingDown || pendingStop == null) {
            scope.launch(Dispatchers.IO) { retryTerminalCleanupBlock(session) }
        }
    }
}
