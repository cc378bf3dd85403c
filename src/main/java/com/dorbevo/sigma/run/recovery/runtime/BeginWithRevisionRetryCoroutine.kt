/*
 * Builds a begin command from the latest known session and saves it through the store. On a
 * stale-revision error it reloads the session and tries again, until the reloaded session no
 * longer matches the starting snapshot.
 */
package com.dorbevo.sigma.run.recovery.runtime

import com.dorbevo.sigma.run.recovery.persistence.StaleRunRecoverySessionException
import run.recovery.store.RunCommandBegin
import run.recovery.store.RunRecoverySession
import run.recovery.store.SessionState

/**
 * 提交 begin 命令，并在版本竞争时重新读取后重试。
 */
@Suppress("SwallowedException")
internal suspend fun RunSessionEngine.beginWithRevisionRetry(
    initialSession: RunRecoverySession,
    commandId: String,
    expectedState: SessionState,
    allowRecovery: Boolean,
): RunRecoverySession {
    var current = initialSession
    // The loop runs at most eight times, and each stale error that passes the checks below starts
    // the next attempt.
    repeat(8) {
        try {
            val command = RunCommandBegin(
                clientSessionId = current.clientSessionId,
                commandId = commandId,
                expectedSourceGeneration = current.sourceGeneration,
                expectedRevision = current.revision,
                expectedPersistedSequence = current.persistedSequence,
                expectedState = current.state,
                targetState = expectedState,
                advanceSourceGeneration = allowRecovery,
                updatedAtMillis = clock.now(),
            )
            // A successful save ends the function at once, and the saved record also becomes the
            // engine's currentSession.
            return store.saveWindowRecord(command).also { currentSession = it }
        } catch (error: StaleRunRecoverySessionException) {
            val reloaded = when (expectedState) {
                // A STOPPING target is reloaded through settleStoppingSession from the original
                // snapshot, and any other target rereads the active session. If the reload gives
                // null, the original stale error is rethrown.
                SessionState.STOPPING -> settleStoppingSession(initialSession)
                else -> store.loadActiveSession()
            } ?: throw error
            current = reloaded
            // A retry goes ahead only while the state still equals the first snapshot's and no
            // command is pending. Otherwise the original error escapes.
            if (current.state != initialSession.state || current.pendingCommandId != null) throw error
        }
    }
    throw StaleRunRecoverySessionException("Command begin could not reach a stable revision")
}
