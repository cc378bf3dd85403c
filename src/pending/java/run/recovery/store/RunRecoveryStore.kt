package run.recovery.store

interface RunRecoveryStore {
    suspend fun loadActiveSession(): RunRecoverySession?
    suspend fun loadRecoverableSession(accountIdentity: String): RunRecoverySession?
    suspend fun loadSessionById(clientSessionId: String): RunRecoverySession?
    suspend fun loadSessionForKey(sourceGeneration: Long, clientSessionId: String): RunRecoverySession?
    suspend fun loadSessionInWindow(sourceGeneration: Long, clientSessionId: String): RunRecoverySession?
    suspend fun loadSessionSnapshot(sourceGeneration: Long, clientSessionId: String): RunRecoverySession?
    suspend fun loadAcceptedPoint(clientSessionId: String, commandId: String): RunCommandReceipt?
    suspend fun loadPendingRecord(reservation: RunGpsBatchRangeReservation): RunGpsBatchRangeReservationResult?
    suspend fun loadPendingPoints(clientSessionId: String): List<RunAcceptedPoint>
    suspend fun savePoint(point: RunAcceptedPoint)
    suspend fun commitPoint(session: RunRecoverySession, receipt: RunCommandReceipt)
    suspend fun listRecoverableSessions(accountIdentity: String, includeInterruptedAndDurabilityFailed: Boolean, limit: Int = 20, fetchLimit: Int = 400, nowMillis: Long = System.currentTimeMillis()): List<RunGpsBatch>
    suspend fun recordStartEvent(clientSessionId: String, deliveryGeneration: Long, deliveryNonce: Long, idempotencyKey: String, stage: RunCommandStage, elapsedRealtimeMillis: Long, supersededSourceGeneration: Long?, supersededSequence: Long?): List<RunEventRecord>
    suspend fun recordTerminalEvent(clientSessionId: String, deliveryGeneration: Long, deliveryNonce: Long, idempotencyKey: String, state: RunState?, elapsedRealtimeMillis: Long, supersededSourceGeneration: Long? = null, supersededSequence: Long? = null): List<RunEventRecord>
    suspend fun updateSession(clientSessionId: String, deliveryGeneration: Long, deliveryNonce: Long, idempotencyKey: String, sourceGeneration: Long, sequence: Long): RunRecoverySession?
    suspend fun saveStartRecord(command: RunCommandBegin): RunRecoverySession
    suspend fun saveSessionRecord(completion: RunCommandCompletion): RunRecoverySession
    suspend fun saveEventRecord(command: RunCommandEnd): RunRecoverySession
    suspend fun saveTerminalEventSnapshot(clientSessionId: String, deliveryGeneration: Long, deliveryNonce: Long, idempotencyKey: String, sourceGeneration: Long, sequence: Long): RunCommandCompletion
    suspend fun saveAcceptedPoint(command: RunCommandAppendPoint): RunAcceptedPointResult
    suspend fun loadRecoveryState(clientSessionId: String): List<RunCadenceBatch>
    suspend fun loadRecentEvents(clientSessionId: String, limit: Int = 20, afterSequence: Long): List<RunStreamItem>
    suspend fun loadPointsSince(sourceGeneration: Long, clientSessionId: String): List<RunAcceptedPoint>
    suspend fun loadSessionRecord(clientSessionId: String): RunTerminalResultRow?
    suspend fun loadEvents(clientSessionId: String): List<RunEventRecord>
    suspend fun deleteSession(clientSessionId: String)
    suspend fun markDurabilityFailed(clientSessionId: String, deliveryGeneration: Long, deliveryNonce: Long): Boolean
    suspend fun markSessionStopping(sourceGeneration: Long, clientSessionId: String): RunRecoverySession?
    suspend fun saveTerminalRecord(clientSessionId: String, batchId: Long, expectedStateVersion: Long, attemptToken: String, nowWallTimeMillis: Long, nowElapsedMillis: Long): RunCadenceBatch?

    // The active session, but only once it is stopping or finished.
    suspend fun loadActiveSessionForTerminalRecovery(): RunRecoverySession? {
        val session = loadActiveSession() ?: return null
        return if (session.state == SessionState.STOPPING || session.state == SessionState.FINISHED) session else null
    }

    /**
     * Returns null both when no session is stopping or finished and when the active one belongs to
     * a different owner.
     */
    suspend fun loadActiveSessionForTerminalRecovery(owner: RunTerminalOwner): RunRecoverySession? {
        val session = loadActiveSessionForTerminalRecovery() ?: return null
        return if (session.matchesOwner(owner)) session else null
    }

    // The active session of this owner while it may still be running.
    suspend fun loadActiveSessionForTerminalAdmission(owner: RunTerminalOwner): RunRecoverySession? {
        val session = loadActiveSession() ?: return null
        // Admission covers only RUNNING, PAUSED and BLOCKED; a session already STOPPING or
        // FINISHED is left to the terminal recovery loaders instead.
        return if (session.matchesOwner(owner) && session.state in listOf(SessionState.RUNNING, SessionState.PAUSED, SessionState.BLOCKED)) session else null
    }

    suspend fun loadAcceptedPointsForTerminalRecovery(owner: RunTerminalOwner): List<RunAcceptedPoint>? {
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
