package run.recovery.store;

import androidx.room.Query;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Suspending data access for run recovery. Each method takes a Continuation and returns either its
 * result or a suspension marker.
 */
public interface RunRecoveryDao {

    Object deleteAcceptedPoints(String clientSessionId, Continuation<? super Integer> continuation);

    Object insertAcceptedPoint(RunAcceptedPointEntity entity, Continuation<? super Long> continuation);

    Object deleteGpsBatches(String clientSessionId, Continuation<? super Integer> continuation);

    Object loadCadenceBatches(String clientSessionId, Continuation<? super List<RunCadenceBatchEntity>> continuation);

    /**
     * GpsBatchReleaseStatement matches the state_version that exists after the claim's increment,
     * so a version read before claiming no longer matches.
     */
    Object releaseGpsBatchAttempt(String clientSessionId, long batchId, long stateVersion, String attemptToken, String state, long updatedAtMillis, Long nextAttemptElapsedMillis, Long nextAttemptWallTimeMillis, Continuation<? super Integer> continuation);

    Object loadAcceptedPoint(String clientSessionId, long sourceGeneration, long sequence, Continuation<? super RunAcceptedPointEntity> continuation);

    Object releaseCadenceBatchAttempt(String clientSessionId, long batchId, long stateVersion, String attemptToken, String state, long updatedAtMillis, Long nextAttemptElapsedMillis, Long nextAttemptWallTimeMillis, Continuation<? super Integer> continuation);

    Object loadAcceptedPoints(String clientSessionId, Continuation<? super List<RunAcceptedPointEntity>> continuation);

    Object deleteCadenceBatches(String clientSessionId, Continuation<? super Integer> continuation);

    Object insertCadenceBatch(RunCadenceBatchEntity entity, Continuation<? super Unit> continuation);

    /**
     * Moves the session from expectedState to targetState for the pending commandId. Metrics are
     * written only while the stored persisted sequence is not above expectedPersistedSequence.
     */
    Object completeCommand(String clientSessionId, String commandId, long expectedSourceGeneration, long expectedPersistedSequence, String expectedState, String targetState, double distanceMeters, long durationMillis,
            long activeDurationMillis, double calories, long sectionId, Long lastLocationWallTimeMillis, boolean autoRecoverable, long updatedAtMillis, Continuation<? super Integer> continuation);

    /**
     * nowElapsedMillis is compared with next_attempt_elapsed_millis, so it must come from the
     * elapsed clock, not from wall-clock time.
     */
    Object claimGpsBatch(String clientSessionId, long batchId, long stateVersion, String attemptToken, long updatedAtMillis, long nowElapsedMillis, Continuation<? super Integer> continuation);

    Object deleteCadenceSamples(String clientSessionId, Continuation<? super Integer> continuation);

    Object deleteFinishedSession(String clientSessionId, Continuation<? super Integer> continuation);

    Object loadActiveSession(Continuation<? super RunActiveSessionEntity> continuation);

    /**
     * Moves the checkpoint from expectedCheckpointSequence to checkpointSequence with the point's
     * progress. Returns the number of rows changed.
     */
    Object updateSessionState(String clientSessionId, long sourceGeneration, long checkpointSequence, long expectedCheckpointSequence, double distanceMeters, long activeDurationMillis, long totalDurationMillis, double calories,
            long currentSectionId, long lastValidLocationMs, long updatedAtEpochMillis, Continuation<? super Integer> continuation);

    Object loadCommandReceipt(String clientSessionId, String commandId, Continuation<? super RunCommandReceiptEntity> continuation);

    Object loadSession(String clientSessionId, Continuation<? super RunActiveSessionEntity> continuation);

    Object loadGpsBatches(String clientSessionId, Continuation<? super List<RunGpsBatchEntity>> continuation);

    Object loadCadenceSamples(String clientSessionId, Continuation<? super List<RunCadenceSampleEntity>> continuation);

    Object claimCadenceBatch(String clientSessionId, long batchId, long stateVersion, String attemptToken, long updatedAtMillis, long nowElapsedMillis, Continuation<? super Integer> continuation);

    // The statement of ResetInFlightGpsBatchStatement: a session's IN_FLIGHT GPS batches become PENDING again.
    Object resetInFlightBatches(long updatedAtMillis, String clientSessionId, Continuation<? super Integer> continuation);

    Object insertCadenceSample(RunCadenceSampleEntity entity, Continuation<? super Long> continuation);

    Object loadUnbatchedAcceptedPoints(String clientSessionId, Continuation<? super List<RunAcceptedPointEntity>> continuation);

    Object maxGpsBatchId(String clientSessionId, Continuation<? super Long> continuation);

    Object insertGpsBatch(RunGpsBatchEntity batch, Continuation<? super Unit> continuation);

    // Assigns the session's unbatched accepted points of one generation and section in the sequence range to batchId; returns the rows changed.
    Object claimAcceptedPoints(String clientSessionId, long sourceGeneration, long sectionId, long fromSequence, long throughSequence, long batchId, Continuation<? super Integer> continuation);

    // The points already claimed into batchId, in generation-then-sequence order.
    Object getPendingAcceptedPoints(long batchId, String clientSessionId, Continuation<? super List<RunAcceptedPointEntity>> continuation);

    Object insertCommandReceipt(RunCommandReceiptEntity entity, Continuation<? super Unit> continuation);

    Object getCadenceBatch(long batchId, String clientSessionId, Continuation<? super RunCadenceBatchEntity> continuation);

    Object getCadenceSamplesForBatch(long batchId, String clientSessionId, Continuation<? super List<RunCadenceSampleEntity>> continuation);

    Object getCadenceSample(String clientSessionId, long sourceGeneration, long deliverySequence, Continuation<? super RunCadenceSampleEntity> continuation);

    Object maxCadenceSampleSeq(long sourceGeneration, String clientSessionId, Continuation<? super Long> continuation);

    Object getCadenceDeliveryDepth(String clientSessionId, Continuation<? super DeliveryDepth> continuation);

    Object getGpsBatch(long batchId, String clientSessionId, Continuation<? super RunGpsBatchEntity> continuation);

    Object countPendingGpsBatches(String clientSessionId, Continuation<? super Integer> continuation);

    Object maxCadenceBatchId(String clientSessionId, Continuation<? super Long> continuation);

    // Assigns the session's unbatched cadence samples of one generation and section in the sequence range to batchId; returns the rows changed.
    Object claimCadenceSamples(String clientSessionId, long sourceGeneration, long sectionId, long fromSequence, long throughSequence, long batchId, Continuation<? super Integer> continuation);

    Object insertActiveSession(RunActiveSessionEntity session, Continuation<? super Unit> continuation);

    // Compare-and-set on generation, revision and state that writes the target state and the final checkpoint.
    Object transitionActiveSession(String clientSessionId, long sourceGeneration, long expectedRevision, String expectedState, String state, double distanceMeters, long durationMillis, long activeDurationMillis, double calories, long sectionId,
            Long lastLocationWallTimeMillis, long updatedAtMillis, Continuation<? super Integer> continuation);

    // The statement of BeginCommandStatement; advanceSourceGeneration is 1 to start the next generation, else 0.
    Object beginCommand(String clientSessionId, String commandId, long expectedSourceGeneration, long expectedRevision, long expectedPersistedSequence, String expectedState, String targetState, int advanceSourceGeneration, long updatedAtMillis,
            Continuation<? super Integer> continuation);

    // The statement of UpdateGenerationStateQuery: the session moves to targetState in its next generation.
    Object repairInterruptedSession(String clientSessionId, long expectedSourceGeneration, long expectedRevision, String expectedState, String targetState, long updatedAtMillis, Continuation<? super Integer> continuation);

    // The statement of UpdateGpsHighWaterQuery: raises the high water while the owner's pending command still holds.
    Object advanceGpsHighWater(long batchHighWater, long updatedAtMillis, String clientSessionId, long expectedSourceGeneration, long expectedRevision, String expectedState, String pendingCommandId, Continuation<? super Integer> continuation);

    // The statement of ActiveSessionBlockStatement, with its values as named parameters.
    @Query("UPDATE run_active_session SET state = 'BLOCKED', last_command_id = COALESCE(pending_command_id, last_command_id), pending_command_id = NULL, auto_recoverable = 0, durability = 'FAILED', updated_at_millis = :updatedAtMillis, revision = revision + 1 WHERE client_session_id = :clientSessionId AND active_slot = 'global' AND source_generation = :sourceGeneration AND state NOT IN ('STOPPING', 'FINISHED')")
    Object markDurabilityFailed(String clientSessionId, long sourceGeneration, long updatedAtMillis, Continuation<? super Integer> continuation);

    // The statement of GpsBatchDeleter: a session's IN_FLIGHT cadence batches become UNKNOWN.
    @Query("UPDATE run_cadence_batch SET state = 'UNKNOWN', state_version = state_version + 1, attempt_token = NULL, updated_at_millis = :updatedAtMillis, next_attempt_elapsed_millis = NULL, next_attempt_wall_time_millis = NULL WHERE client_session_id = :clientSessionId AND source_generation <= (SELECT durable_cadence_through_generation FROM run_active_session WHERE client_session_id = :clientSessionId AND active_slot = 'global' AND state != 'FINISHED' AND durable_cadence_through_generation > 0) AND state = 'IN_FLIGHT'")
    Object deleteAcceptedPointsBefore(long updatedAtMillis, String clientSessionId, Continuation<? super Integer> continuation);
}
