package run.recovery.store

interface RunRecoveryStore {
    suspend fun loadActiveSession(): RunRecoverySession?
    /** Compare-and-set of a session's state and checkpoint; returns the session as stored. */
    suspend fun updateSession(transition: RunStateTransition): RunRecoverySession
    /** Applies a command completion as a guarded update; returns the session as stored. */
    suspend fun saveSession(completion: RunCommandCompletion): RunRecoverySession
    /** Saves [run] and, when given, its command receipt in one transaction. */
    suspend fun commitPoint(run: RunRecoverySession, receipt: RunCommandReceipt?)
    suspend fun loadSessionById(clientSessionId: String): RunRecoverySession?
    suspend fun loadPendingPoints(clientSessionId: String): List<RunAcceptedPoint>
    suspend fun saveEventRecord(point: RunAcceptedPoint)
    suspend fun markDurabilityFailed(clientSessionId: String, deliveryGeneration: Long, deliveryNonce: Long): Boolean
    suspend fun saveAcceptedPoint(nowWallTimeMillis: Long, clientSessionId: String): Int
    suspend fun loadRecoveryState(clientSessionId: String): List<RunCadenceBatch>
    suspend fun saveTerminalRecord(clientSessionId: String, batchId: Long, expectedStateVersion: Long, attemptToken: String, nowWallTimeMillis: Long, nowElapsedMillis: Long): RunCadenceBatch?
    suspend fun recordTerminalEventFor(clientSessionId: String, batchId: Long, expectedStateVersion: Long, attemptToken: String, completion: BatchState, nowWallTimeMillis: Long, nextAttemptElapsedMillis: Long? = null, nextAttemptWallTimeMillis: Long? = null): RunCadenceBatch?
    suspend fun saveSessionMarker(clientSessionId: String): DeliveryDepth
    suspend fun deleteSession(clientSessionId: String)
    suspend fun replacePoint(sample: RunCadenceSample)
    suspend fun saveStartRecord(batchId: Long, clientSessionId: String): List<RunCadenceSample>
    /** Compare-and-set that begins [command]; returns the session as stored. */
    suspend fun saveWindowRecord(command: RunCommandBegin): RunRecoverySession
    /** Compare-and-set that moves an interrupted session to its target state; returns the session as stored. */
    suspend fun saveSessionRecord(repair: RunInterruptedRepair): RunRecoverySession
    /** Reserves the GPS batch id range for the session's pending command. */
    suspend fun loadPendingRecord(reservation: RunGpsBatchRangeReservation): RunGpsBatchRangeReservationResult
    /** The highest cadence sample sequence stored for the session's generation; null when none is stored. */
    suspend fun loadPointsSince(sourceGeneration: Long, clientSessionId: String): Long?
    /** The receipt of a committed command, or null when none was recorded. */
    suspend fun loadAcceptedPoint(clientSessionId: String, commandId: String): RunCommandReceipt?

    // The active session, but only once it is stopping or finished.
    suspend fun loadRecoverableSession(): RunRecoverySession? {
        val session = loadActiveSession() ?: return null
        return if (session.state == SessionState.STOPPING || session.state == SessionState.FINISHED) session else null
    }

    /**
     * Returns null both when no session is stopping or finished and when the active one belongs to
     * a different owner.
     */
    suspend fun loadActiveSessionForTerminalRecovery(owner: RunTerminalOwner): RunRecoverySession? {
        val session = loadRecoverableSession() ?: return null
        return if (session.matchesOwner(owner)) session else null
    }

    // The active session of this owner while it may still be running.
    suspend fun loadActiveSessionForTerminalAdmission(owner: RunTerminalOwner): RunRecoverySession? {
        val session = loadActiveSession() ?: return null
        // Admission covers only RUNNING, PAUSED and BLOCKED; a session already STOPPING or
        // FINISHED is left to the terminal recovery loaders instead.
        return if (session.matchesOwner(owner) && session.state in listOf(SessionState.RUNNING, SessionState.PAUSED, SessionState.BLOCKED)) session else null
    }

    // The session stored for this owner, whatever its state; null when missing or owned by someone else.
    suspend fun loadSessionSnapshot(owner: RunTerminalOwner): RunRecoverySession? =
        loadSessionById(owner.clientSessionId)?.takeIf { it.matchesOwner(owner) }

    suspend fun markSessionStopping(owner: RunTerminalOwner): List<RunAcceptedPoint>? {
        // Looked up by the owner's session id rather than through loadActiveSession, so a matching
        // session is found even if it is not the active one.
        val session = loadSessionById(owner.clientSessionId) ?: return null
        // Null, not an empty list, means the session is missing, owned by someone else or still
        // running; an empty list means a matching terminal session with no pending points.
        if (!session.matchesOwner(owner) || session.state !in listOf(SessionState.STOPPING, SessionState.FINISHED)) return null
        return loadPendingPoints(session.clientSessionId)
    }

    suspend fun markDurabilityFailedAndLoad(clientSessionId: String, deliveryGeneration: Long, deliveryNonce: Long): RunRecoverySession? {
        // A refused mark returns null without reading anything. On success the result is whatever
        // session is active, not a lookup by clientSessionId.
        if (!markDurabilityFailed(clientSessionId, deliveryGeneration, deliveryNonce)) return null
        return loadActiveSession()
    }
}
