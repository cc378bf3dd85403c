/*
 * Implements RunRecoveryStore over the Room DAO. Reads turn entity rows into domain objects,
 * opening sealed fields with the codec's session cipher and additional data built from the row's
 * own keys. Writes first pass writeGuard, which throws while a block marker is stored. The repair
 * and range-reservation updates need exactly one changed row, or they throw
 * StaleRunRecoverySessionException; otherwise they re-read the session. Point, sample and delete
 * writes run inside database.withTransaction. Several overrides only forward to coroutine helpers
 * or loader objects that receive this store.
 */
package run.recovery.store

import com.dorbevo.sigma.run.recovery.persistence.AndroidAtomicRunRecoveryBlockMarkerStore
import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryBlockedException
import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryCryptoException
import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryDatabase
import androidx.room.withTransaction
import kotlinx.coroutines.sync.Mutex
import com.dorbevo.sigma.run.recovery.persistence.StaleRunRecoverySessionException

/**
 * The run recovery store over the Room database of persistence/. Session rows keep the account
 * and track identities sealed with the codec's session cipher; they are opened in toSession.
 */
class RoomRunRecoveryStore(
    @JvmField val database: RunRecoveryDatabase,
    @JvmField val mapper: RunRecoveryCodec,
    @JvmField val blockMarkers: AndroidAtomicRunRecoveryBlockMarkerStore,
    @JvmField val activeLease: SessionTracker,
) : RunRecoveryStore {

    /**
     * Fetched once at construction; every query below goes through this one DAO.
     */
    @JvmField
    val dao: RunRecoveryDao = database.runRecoveryDao()

    // Writes are refused while a block marker is stored.
    @JvmField
    val writeGuard = WriteGuard()

    inner class WriteGuard {
        fun check() {
            // A null read means no marker and the write may go on; any stored marker throws with
            // its text before the caller touches the database.
            val marker = blockMarkers.read() ?: return
            throw RunRecoveryBlockedException(marker.toString())
        }
    }

    // A key or cipher failure while sealing or opening a row blocks recovery with a KEY_FAILURE marker.
    internal inline fun <T> runCryptoGuarded(block: () -> T): T = try {
        block()
    } catch (cause: RunRecoveryCryptoException) {
        RunRecoveryFailureBoundary(blockMarkers).blockWithMarker("KEY_FAILURE", cause)
    }

    /**
     * Turns a session row into the domain session, so every load path shares this decoding.
     */
    fun toSession(entity: RunActiveSessionEntity): RunRecoverySession {
        val cipher = mapper.sessionStore
        val id = entity.clientSessionId
        // Each stored value goes to seal with additional data built from the session id and its
        // field name, account or track; the resulting bytes are read as UTF-8. The valueOf calls
        // below throw IllegalArgumentException on a stored name the enum lacks.
        val account = String(cipher.seal(EncryptedRunRecoveryValue(entity.accountKeyVersion, entity.encryptedAccountIv, entity.encryptedAccountCiphertext), RunRecoveryCodec.sessionAad(id, "account")), Charsets.UTF_8)
        val track = String(cipher.seal(EncryptedRunRecoveryValue(entity.trackKeyVersion, entity.encryptedTrackIv, entity.encryptedTrackCiphertext), RunRecoveryCodec.sessionAad(id, "track")), Charsets.UTF_8)
        return RunRecoverySession(
            id, account, track, SessionState.valueOf(entity.state), entity.sourceGeneration, entity.admittedSequence,
            entity.persistedSequence, entity.revision, entity.distanceMeters, entity.durationMillis,
            entity.activeDurationMillis, entity.calories, entity.sectionId, entity.stableBatchSeed,
            entity.createdAtMillis, entity.updatedAtMillis, entity.lastLocationWallTimeMillis, entity.autoRecoverable,
            HealthStatus.valueOf(entity.durability), entity.sportType, InitialState.valueOf(entity.rolloutAuthority),
            entity.pendingCommandId, entity.lastCommandId, entity.gpsBatchHighWater,
            DeliveryMode.valueOf(entity.gpsDeliveryMode), entity.durableCadenceThroughGeneration,
        )
    }

    // Only the payload is sealed; the row's generation, sequence and session id are its additional data.
    internal fun fetchPointSequence(entity: RunAcceptedPointEntity): RunAcceptedPoint {
        // Rebuilds the sealed value from the row's key version, iv and ciphertext; encode on
        // deliveryStore then turns the opened bytes back into a payload object.
        val encrypted = EncryptedRunRecoveryValue(entity.payloadKeyVersion, entity.encryptedPayloadIv, entity.encryptedPayloadCiphertext)
        val plain = mapper.sessionStore.seal(encrypted, RunRecoveryCodec.pointAad(entity.sourceGeneration, entity.sequence, entity.clientSessionId))
        return RunAcceptedPoint(entity.clientSessionId, entity.sourceGeneration, entity.sequence, entity.sectionId, mapper.deliveryStore.encode(plain), entity.batchId)
    }

    // The cadence twin of fetchPointSequence: the payload is opened with the row's generation, sequence and session id.
    internal fun RunCadenceSampleEntity.toDomain(): RunCadenceSample {
        val encrypted = EncryptedRunRecoveryValue(payloadKeyVersion, encryptedPayloadIv, encryptedPayloadCiphertext)
        val plain = mapper.sessionStore.seal(encrypted, RunRecoveryCodec.cadenceAad(sourceGeneration, sequence, clientSessionId))
        // clock.decode turns the opened bytes into the sample payload.
        return RunCadenceSample(clientSessionId, sourceGeneration, sequence, sectionId, mapper.clock.decode(plain))
    }

    override suspend fun updateSession(transition: RunStateTransition): RunRecoverySession =
        transitionStateCoroutine(transition)

    override suspend fun saveSession(completion: RunCommandCompletion): RunRecoverySession =
        completeCommandCoroutine(completion)

    override suspend fun commitPoint(run: RunRecoverySession, receipt: RunCommandReceipt?) {
        installActiveSessionCoroutine(receipt, run)
    }

    /**
     * Null when the DAO finds no active session row.
     */
    override suspend fun loadActiveSession(): RunRecoverySession? =
        dao.loadActiveSession()?.let(::toSession)

    override suspend fun loadSessionById(clientSessionId: String): RunRecoverySession? =
        dao.loadSession(clientSessionId)?.let(::toSession)

    /**
     * Gives null unless the active session belongs to this account and is not FINISHED. For
     * example, a RUNNING session of another account yields null, just as a FINISHED session of the
     * same account does.
     */
    suspend fun loadRecoverableSession(accountIdentity: String): RunRecoverySession? =
        loadActiveSession()?.takeIf { it.accountIdentity == accountIdentity && it.state != SessionState.FINISHED }

    /**
     * Null both when the row is missing and when its generation differs, such as a stored
     * generation of 3 asked for with 2.
     */
    suspend fun loadSessionForKey(sourceGeneration: Long, clientSessionId: String): RunRecoverySession? =
        loadSessionById(clientSessionId)?.takeIf { it.sourceGeneration == sourceGeneration }

    /**
     * The stored type and state names go through valueOf, so an unknown name throws instead of
     * producing a receipt.
     */
    override suspend fun loadAcceptedPoint(clientSessionId: String, commandId: String): RunCommandReceipt? =
        dao.loadCommandReceipt(clientSessionId, commandId)?.let { row ->
            RunCommandReceipt(
                row.clientSessionId, row.commandId, RunAction.valueOf(row.commandType),
                SessionState.valueOf(row.committedState), row.sourceGeneration, row.revision, row.createdAtMillis,
            )
        }

    // The stored session; a missing row means another writer removed it.
    suspend fun loadSessionRecord(clientSessionId: String): RunRecoverySession =
        loadSessionById(clientSessionId) ?: throw StaleRunRecoverySessionException("Session disappeared")

    override suspend fun saveWindowRecord(command: RunCommandBegin): RunRecoverySession {
        // The guard runs before the begin helper, so a blocked store throws without changing any
        // row.
        writeGuard.check()
        return beginCommandCoroutine(this, command)
    }

    override suspend fun saveSessionRecord(repair: RunInterruptedRepair): RunRecoverySession {
        writeGuard.check()
        // Conditional update keyed on the expected generation, revision and state; a changed
        // session matches no row.
        val rows = dao.repairInterruptedSession(
            repair.clientSessionId, repair.expectedSourceGeneration, repair.expectedRevision,
            repair.expectedState.name, repair.targetState.name, repair.updatedAtMillis,
        )
        // Zero rows means another writer moved the session first; the session is then re-read so
        // the caller sees the stored revision.
        if (rows != 1) throw StaleRunRecoverySessionException("Interrupted session repair was rejected")
        return loadSessionRecord(repair.clientSessionId)
    }

    override suspend fun loadPendingRecord(reservation: RunGpsBatchRangeReservation): RunGpsBatchRangeReservationResult {
        writeGuard.check()
        // The high water becomes the last id of the reserved range.
        val highWater = reservation.requestedStart.toLong() + reservation.rangeSize - 1
        val rows = dao.advanceGpsHighWater(
            highWater, reservation.updatedAtMillis, reservation.clientSessionId, reservation.expectedSourceGeneration,
            reservation.expectedRevision, reservation.expectedState.name, reservation.expectedPendingCommandId,
        )
        // The update also checks the expected pending command id, so a reservation made under
        // another command is rejected here.
        if (rows != 1) throw StaleRunRecoverySessionException("GPS batch range reservation was rejected")
        return RunGpsBatchRangeReservationResult(loadSessionRecord(reservation.clientSessionId), reservation)
    }

    override suspend fun loadPointsSince(sourceGeneration: Long, clientSessionId: String): Long? =
        dao.maxCadenceSampleSeq(sourceGeneration, clientSessionId)

    override suspend fun loadPendingPoints(clientSessionId: String): List<RunAcceptedPoint> =
        dao.loadAcceptedPoints(clientSessionId).map(::fetchPointSequence)

    override suspend fun loadRecoveryState(clientSessionId: String): List<RunCadenceBatch> =
        dao.loadCadenceBatches(clientSessionId).map(RunRecoveryCodec::toActiveSession)

    /**
     * The helper takes elapsed time before wall time, so the two are passed in the order opposite
     * to this signature.
     */
    override suspend fun saveTerminalRecord(clientSessionId: String, batchId: Long, expectedStateVersion: Long, attemptToken: String, nowWallTimeMillis: Long, nowElapsedMillis: Long): RunCadenceBatch? =
        claimCadenceBatchCoroutine(this, clientSessionId, batchId, expectedStateVersion, attemptToken, nowElapsedMillis, nowWallTimeMillis)

    override suspend fun saveEventRecord(point: RunAcceptedPoint) {
        writeGuard.check()
        // The additional data must be built from the same generation, sequence and session id as
        // in fetchPointSequence, or the row cannot be read back.
        val aad = RunRecoveryCodec.pointAad(point.sourceGeneration, point.sequence, point.clientSessionId)
        val encrypted = mapper.sessionStore.open(mapper.deliveryStore.decode(point.payload), aad)
        // Location time is stored in the clear beside the sealed payload, along with the batch id.
        val row = RunAcceptedPointEntity(
            point.clientSessionId, point.sourceGeneration, point.sequence, point.sectionId, point.payload.locationTimeMillis,
            point.batchId, encrypted.keyVersion, encrypted.iv, encrypted.ciphertext,
        )
        // The payload is sealed before the transaction opens, so only the database work runs
        // inside it.
        database.withTransaction { PersistAcceptedPointContinuation(this, dao, point, row) }
    }

    override suspend fun markDurabilityFailed(clientSessionId: String, deliveryGeneration: Long, deliveryNonce: Long): Boolean {
        writeGuard.check()
        // True only when exactly one row changed; zero rows means no row matched this generation
        // and nonce.
        return dao.markDurabilityFailed(clientSessionId, deliveryGeneration, deliveryNonce) == 1
    }

    /**
     * The reconcile helper takes the session id first, so the arguments are passed in reverse
     * order.
     */
    override suspend fun saveAcceptedPoint(nowWallTimeMillis: Long, clientSessionId: String): Int =
        reconcileInFlightCadenceBatches(clientSessionId, nowWallTimeMillis)

    override suspend fun recordTerminalEventFor(clientSessionId: String, batchId: Long, expectedStateVersion: Long, attemptToken: String, completion: BatchState, nowWallTimeMillis: Long, nextAttemptElapsedMillis: Long?, nextAttemptWallTimeMillis: Long?): RunCadenceBatch? =
        completeCadenceBatchCoroutine(this, clientSessionId, batchId, expectedStateVersion, attemptToken, completion, nowWallTimeMillis, nextAttemptElapsedMillis, nextAttemptWallTimeMillis)

    override suspend fun saveSessionMarker(clientSessionId: String): DeliveryDepth =
        CadenceDeliveryDepthLoad(this)(clientSessionId)

    override suspend fun replacePoint(sample: RunCadenceSample) {
        writeGuard.check()
        // Cadence additional data uses the same three keys as points but through cadenceAad, so
        // point and cadence sealed values are built with different helpers.
        val aad = RunRecoveryCodec.cadenceAad(sample.sourceGeneration, sample.sequence, sample.clientSessionId)
        val encrypted = mapper.sessionStore.open(mapper.clock.encode(sample.payload), aad)
        val entity = RunCadenceSampleEntity(
            sample.clientSessionId, sample.sourceGeneration, sample.sequence, sample.sectionId, sample.payload.time,
            null, encrypted.keyVersion, encrypted.iv, encrypted.ciphertext,
        )
        // The sample is written with null in the place where a point row carries its batch id.
        database.withTransaction { persistCadenceSample(sample, entity) }
    }

    override suspend fun saveStartRecord(batchId: Long, clientSessionId: String): List<RunCadenceSample> =
        CadenceSamplesForBatchLoad(this)(clientSessionId, batchId)

    override suspend fun deleteSession(clientSessionId: String) {
        writeGuard.check()
        // One transaction removes the points, both batch kinds, the samples and the session row
        // together; the session row goes last. Command receipts are not touched here.
        database.withTransaction {
            dao.deleteAcceptedPoints(clientSessionId)
            dao.deleteGpsBatches(clientSessionId)
            dao.deleteCadenceBatches(clientSessionId)
            dao.deleteCadenceSamples(clientSessionId)
            dao.deleteFinishedSession(clientSessionId)
        }
    }

    companion object {
        // The process-wide lock of the recovery store; ProviderFactory reads it before it builds a store.
        @JvmField
        val lock = Mutex()
    }
}
