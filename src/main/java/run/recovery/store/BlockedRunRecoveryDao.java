/*
 * Implements RunRecoveryStore with no storage behind it. Apart from deleteSession and five
 * hand-offs, each method calls failUnavailable, which throws before any argument is used. The
 * signatures take a Continuation and return Object, but none of the throwing methods suspends or
 * produces a value. The five hand-offs (markSessionStopping, markDurabilityFailedAndLoad,
 * loadRecoverableSession, loadActiveSessionForTerminalAdmission and loadSessionSnapshot) pass this
 * object to RunRecoveryStore.DefaultImpls. Any store call made by that default code therefore
 * comes back here and meets the same throwing or no-op behaviour.
 */
package run.recovery.store;

import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryBlockedException;
import com.dorbevo.sigma.run.recovery.runtime.SealCadenceTailContinuation;

import java.util.List;

import kotlin.KotlinNothingValueException;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * RunRecoveryStore in which storage calls fail with
 * RunRecoveryBlockedException("recovery_storage_unavailable"). Two groups behave differently:
 * deleteSession succeeds without doing anything, and some methods hand off to
 * RunRecoveryStore.DefaultImpls. Callers must expect that exception from every other method.
 */
public final class BlockedRunRecoveryDao implements RunRecoveryStore {

    /**
     * Always throws, so it never returns normally. Every throwing method here shares this one
     * reason string.
     */
    public static void failUnavailable() {
        throw new RunRecoveryBlockedException("recovery_storage_unavailable");
    }

    /**
     * The range argument and continuation are never touched; the exception comes out of the call
     * directly rather than through the continuation.
     */
    @Override
    public Object loadPendingRecord(RunGpsBatchRangeReservation range, Continuation<? super RunGpsBatchRangeReservationResult> continuation) {
        failUnavailable();
        // Never reached, because failUnavailable throws. The method still needs a throw or return
        // because failUnavailable is declared void, and this exception marks the point as
        // unreachable.
        throw new KotlinNothingValueException();
    }

    @Override
    public Object markSessionStopping(RunTerminalOwner key, Continuation<? super List<RunAcceptedPoint>> continuation) {
        // Passes this DAO to RunRecoveryStore.DefaultImpls instead of failing here. Any calls that
        // code makes back into this object get the behaviour defined in this class.
        return RunRecoveryStore.DefaultImpls.markSessionStopping(this, key, continuation);
    }

    @Override
    public Object updateSession(RunStateTransition update, Continuation<? super RunRecoverySession> continuation) {
        failUnavailable();
        throw new KotlinNothingValueException();
    }

    @Override
    public Object saveTerminalRecord(String clientSessionId, long sourceGeneration, long eventSequence, String requestId, long eventTimeWallTimeMillis, long eventTimeElapsedMillis, Continuation<? super RunCadenceBatch> continuation) {
        failUnavailable();
        throw new KotlinNothingValueException();
    }

    @Override
    public Object loadSessionById(String clientSessionId, Continuation<? super RunRecoverySession> continuation) {
        failUnavailable();
        throw new KotlinNothingValueException();
    }

    @Override
    public Object commitPoint(RunRecoverySession session, RunCommandReceipt record, Continuation<? super Unit> continuation) {
        failUnavailable();
        throw new KotlinNothingValueException();
    }

    /**
     * Returns Unit.INSTANCE at once, the value a finished suspend call with no result gives. A
     * delete against this store therefore reports success while nothing is removed, and the
     * session id is ignored.
     */
    @Override
    public Object deleteSession(String clientSession, Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    @Override
    public Object saveSessionMarker(String clientSessionId, Continuation<? super DeliveryDepth> continuation) {
        failUnavailable();
        throw new KotlinNothingValueException();
    }

    /**
     * Throws instead of returning an empty list, so callers can't take "no points" from this
     * store; they must handle the exception.
     */
    @Override
    public Object loadPendingPoints(String clientSessionId, Continuation<? super List<RunAcceptedPoint>> continuation) {
        failUnavailable();
        throw new KotlinNothingValueException();
    }

    public Object listRecoverableSessions(String clientSessionId, boolean includePendingCommands, int limit, int minimumDeliveryAttempt, long nowWallTimeMillis, Continuation<? super List<RunGpsBatch>> continuation) {
        failUnavailable();
        throw new KotlinNothingValueException();
    }

    /**
     * Takes a SealCadenceTailContinuation instead of a generic Continuation. Like the rest, it
     * throws before the continuation is used.
     */
    public Object loadRecentEvents(String clientSessionId, int limit, long sinceWallTimeMillis, SealCadenceTailContinuation continuation) {
        failUnavailable();
        throw new KotlinNothingValueException();
    }

    @Override
    public Object recordTerminalEventFor(String clientSessionId, long sequence, long availableAtWallTimeMillis, String payloadHash, BatchState newState, long claimVersion, Long nowElapsedMillis, Long nowWallTimeMillis, Continuation<? super RunCadenceBatch> continuation) {
        failUnavailable();
        throw new KotlinNothingValueException();
    }

    /**
     * Throws even though no session exists, so an absent active session can't be told apart from a
     * storage failure through this store.
     */
    @Override
    public Object loadActiveSession(Continuation<? super RunRecoverySession> continuation) {
        failUnavailable();
        throw new KotlinNothingValueException();
    }

    @Override
    public Object loadRecoveryState(String clientSessionId, Continuation<? super List<RunCadenceBatch>> continuation) {
        failUnavailable();
        throw new KotlinNothingValueException();
    }

    @Override
    public Object markDurabilityFailedAndLoad(String clientSessionId, long accountKeyVersion, long encryptedAccountCiphertext, Continuation<? super RunRecoverySession> continuation) {
        // Same hand-off to RunRecoveryStore.DefaultImpls as markSessionStopping, with this DAO
        // passed along.
        return RunRecoveryStore.DefaultImpls.markDurabilityFailedAndLoad(this, clientSessionId, accountKeyVersion, encryptedAccountCiphertext, continuation);
    }

    @Override
    public Object saveAcceptedPoint(long sourceGeneration, String clientSessionId, Continuation<? super Integer> continuation) {
        failUnavailable();
        throw new KotlinNothingValueException();
    }

    @Override
    public Object loadPointsSince(long sourceGeneration, String clientSessionId, Continuation continuation) {
        failUnavailable();
        throw new KotlinNothingValueException();
    }

    @Override
    public Object saveSession(RunCommandCompletion command, Continuation<? super RunRecoverySession> continuation) {
        failUnavailable();
        throw new KotlinNothingValueException();
    }

    public Object saveRecoveryState(String clientSessionId, Continuation continuation) {
        failUnavailable();
        throw new KotlinNothingValueException();
    }

    @Override
    public Object loadRecoverableSession(Continuation<? super RunRecoverySession> continuation) {
        // Same hand-off to RunRecoveryStore.DefaultImpls, so the result depends on calls back into
        // this DAO.
        return RunRecoveryStore.DefaultImpls.loadRecoverableSession(this, continuation);
    }

    public Object loadSessionRecord(String clientSessionId, ContinuationImpl continuation) {
        failUnavailable();
        throw new KotlinNothingValueException();
    }

    @Override
    public Object replacePoint(RunCadenceSample desired, Continuation<? super Unit> continuation) {
        failUnavailable();
        throw new KotlinNothingValueException();
    }

    @Override
    public Object loadActiveSessionForTerminalAdmission(RunTerminalOwner key, Continuation<? super RunRecoverySession> continuation) {
        // Same hand-off to RunRecoveryStore.DefaultImpls as markSessionStopping.
        return RunRecoveryStore.DefaultImpls.loadActiveSessionForTerminalAdmission(this, key, continuation);
    }

    @Override
    public Object saveWindowRecord(RunCommandBegin command, Continuation<? super RunRecoverySession> continuation) {
        failUnavailable();
        throw new KotlinNothingValueException();
    }

    @Override
    public Object saveEventRecord(RunAcceptedPoint entity, Continuation<? super Unit> continuation) {
        failUnavailable();
        throw new KotlinNothingValueException();
    }

    public Object recordStartEvent(String clientSessionId, long sequence, long availableAtWallTimeMillis, String payloadHash, DeliveryState newState, long claimVersion, Long nowElapsedMillis, Long nowWallTimeMillis, ContinuationImpl continuation) {
        failUnavailable();
        throw new KotlinNothingValueException();
    }

    @Override
    public Object saveSessionRecord(RunInterruptedRepair update, Continuation<? super RunRecoverySession> continuation) {
        failUnavailable();
        throw new KotlinNothingValueException();
    }

    public Object saveTerminalSnapshot(String clientSessionId, long sourceGeneration, long eventSequence, String requestId, long eventTimeWallTimeMillis, long eventTimeElapsedMillis, Continuation continuation) {
        failUnavailable();
        throw new KotlinNothingValueException();
    }

    @Override
    public Object saveStartRecord(long sourceGeneration, String clientSessionId, Continuation<? super List<RunCadenceSample>> continuation) {
        failUnavailable();
        throw new KotlinNothingValueException();
    }

    public Object saveTerminalEventSnapshot(long sequence, String clientSessionId, Continuation continuation) {
        failUnavailable();
        throw new KotlinNothingValueException();
    }

    /**
     * Unlike markDurabilityFailedAndLoad, which hands off to DefaultImpls, this method throws at
     * once.
     */
    @Override
    public Object markDurabilityFailed(String clientSessionId, long sourceGeneration, long revision, Continuation<? super Boolean> continuation) {
        failUnavailable();
        throw new KotlinNothingValueException();
    }

    @Override
    public Object loadAcceptedPoint(String clientSessionId, String commandId, Continuation<? super RunCommandReceipt> continuation) {
        failUnavailable();
        throw new KotlinNothingValueException();
    }

    @Override
    public Object loadSessionSnapshot(RunTerminalOwner key, Continuation<? super RunRecoverySession> continuation) {
        // Same hand-off to RunRecoveryStore.DefaultImpls as markSessionStopping.
        return RunRecoveryStore.DefaultImpls.loadSessionSnapshot(this, key, continuation);
    }

    /**
     * Like every throwing method here, it gives no partial result: the exception comes before
     * sourceGeneration or clientSessionId is read.
     */
    public Object saveAdmittedPoint(long sourceGeneration, String clientSessionId, Continuation continuation) {
        failUnavailable();
        throw new KotlinNothingValueException();
    }
}
