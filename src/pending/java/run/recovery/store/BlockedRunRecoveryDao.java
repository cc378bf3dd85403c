package run.recovery.store;

import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryBlockedException;
import com.dorbevo.sigma.run.recovery.runtime.BeginWithRevisionRetryCoroutine;
import com.dorbevo.sigma.run.recovery.runtime.SealCadenceTailContinuation;

import java.util.List;

import kotlin.KotlinNothingValueException;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * RunRecoveryDao in which storage calls fail with
 * RunRecoveryBlockedException("recovery_storage_unavailable"). Two groups behave differently:
 * deleteSession succeeds without doing anything, and some methods hand off to
 * RunRecoveryDao.DefaultImpls. Callers must expect that exception from every other method.
 */
public final class BlockedRunRecoveryDao implements RunRecoveryDao {

    /**
     * Always throws. Because the return type is void, each caller adds its own throw so the method
     * can end.
     */
    public static void failUnavailable() {
        throw new RunRecoveryBlockedException("recovery_storage_unavailable");
    }

    @Override
    public Object loadPendingRecord(RunGpsBatchRangeReservation range, Continuation<? super RunGpsBatchRangeReservationResult> continuation) {
        failUnavailable();
        // Never reached, because failUnavailable has already thrown. It only gives the method an
        // ending the language accepts without a return value.
        throw new KotlinNothingValueException();
    }

    @Override
    public Object markSessionStopping(RunTerminalOwner key, Continuation<? super RunRecoverySession> continuation) {
        // Passes this DAO to RunRecoveryDao.DefaultImpls instead of failing here. Any calls that
        // code makes back into this object get the behaviour defined in this class.
        return RunRecoveryDao.DefaultImpls.loadAcceptedPointsForTerminalRecovery(this, key, continuation);
    }

    @Override
    public Object updateSession(RunStateTransition update, Continuation<? super RunRecoverySession> continuation) {
        failUnavailable();
        throw new KotlinNothingValueException();
    }

    @Override
    public Object saveTerminalRecord(String clientSessionId, long sourceGeneration, long eventSequence, String requestId, long eventTimeWallTimeMillis, long eventTimeElapsedMillis, TerminalRecord entity) {
        failUnavailable();
        throw new KotlinNothingValueException();
    }

    @Override
    public Object loadSessionById(String clientSessionId, Continuation<? super RunRecoverySession> continuation) {
        failUnavailable();
        throw new KotlinNothingValueException();
    }

    @Override
    public Object commitPoint(RunRecoverySession session, RunCommandRecord record, Continuation<? super Unit> continuation) {
        failUnavailable();
        throw new KotlinNothingValueException();
    }

    /**
     * Returns Unit without throwing and removes nothing. It is the one operation here that always
     * reports success.
     */
    @Override
    public Object deleteSession(String clientSession, Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    @Override
    public Object saveSessionMarker(String clientSessionId, SessionMarker entity) {
        failUnavailable();
        throw new KotlinNothingValueException();
    }

    @Override
    public Object loadPendingPoints(String clientSessionId, ContinuationImpl continuation) {
        failUnavailable();
        throw new KotlinNothingValueException();
    }

    @Override
    public Object listRecoverableSessions(String clientSessionId, boolean includePendingCommands, int limit, int minimumDeliveryAttempt, long nowWallTimeMillis, Continuation<? super List<RunGpsBatch>> continuation) {
        failUnavailable();
        throw new KotlinNothingValueException();
    }

    @Override
    public Object loadRecentEvents(String clientSessionId, int limit, long sinceWallTimeMillis, SealCadenceTailContinuation continuation) {
        failUnavailable();
        throw new KotlinNothingValueException();
    }

    @Override
    public Object recordTerminalEvent(String clientSessionId, long sequence, long availableAtWallTimeMillis, String payloadHash, BatchState newState, long claimVersion, Long nowElapsedMillis, Long nowWallTimeMillis, ContinuationImpl continuation) {
        failUnavailable();
        throw new KotlinNothingValueException();
    }

    @Override
    public Object loadActiveSession(Continuation<? super RunRecoverySession> continuation) {
        failUnavailable();
        throw new KotlinNothingValueException();
    }

    @Override
    public Object loadRecoveryState(String clientSessionId, ContinuationImpl continuation) {
        failUnavailable();
        throw new KotlinNothingValueException();
    }

    @Override
    public Object loadSessionInWindow(String clientSessionId, long accountKeyVersion, long encryptedAccountCiphertext, Continuation<? super RunRecoverySession> continuation) {
        // Same hand-off to RunRecoveryDao.DefaultImpls as markSessionStopping, with this DAO
        // passed along.
        return RunRecoveryDao.DefaultImpls.markDurabilityFailedAndLoad(this, clientSessionId, accountKeyVersion, encryptedAccountCiphertext, continuation);
    }

    @Override
    public Object saveAcceptedPoint(long sourceGeneration, String clientSessionId, TerminalRecoveryRecord record) {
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

    @Override
    public Object saveRecoveryState(String clientSessionId, RecoveryState entity) {
        failUnavailable();
        throw new KotlinNothingValueException();
    }

    @Override
    public Object loadRecoverableSession(ContinuationImpl continuation) {
        // Same hand-off to RunRecoveryDao.DefaultImpls, so the result depends on calls back into
        // this DAO.
        return RunRecoveryDao.DefaultImpls.loadStoppingSessionForTerminalRecovery(this, continuation);
    }

    @Override
    public Object loadSessionRecord(String clientSessionId, ContinuationImpl continuation) {
        failUnavailable();
        throw new KotlinNothingValueException();
    }

    @Override
    public Object replacePoint(RunCadenceSample desired, ConsumeSeriallyContinuation2 continuation) {
        failUnavailable();
        throw new KotlinNothingValueException();
    }

    @Override
    public Object loadSessionSnapshot(RunTerminalOwner key, Continuation<? super RunRecoverySession> continuation) {
        // Same hand-off to RunRecoveryDao.DefaultImpls as markSessionStopping.
        return RunRecoveryDao.DefaultImpls.loadActiveSessionForTerminalAdmission(this, key, continuation);
    }

    @Override
    public Object saveWindowRecord(RunCommandBegin command, BeginWithRevisionRetryCoroutine continuation) {
        failUnavailable();
        throw new KotlinNothingValueException();
    }

    @Override
    public Object saveEventRecord(RunAcceptedPoint entity, ConsumeSeriallyContinuation continuation) {
        failUnavailable();
        throw new KotlinNothingValueException();
    }

    @Override
    public Object recordStartEvent(String clientSessionId, long sequence, long availableAtWallTimeMillis, String payloadHash, DeliveryState newState, long claimVersion, Long nowElapsedMillis, Long nowWallTimeMillis, ContinuationImpl continuation) {
        failUnavailable();
        throw new KotlinNothingValueException();
    }

    @Override
    public Object saveSessionRecord(RunInterruptedRepair update, Continuation<? super RunRecoverySession> continuation) {
        failUnavailable();
        throw new KotlinNothingValueException();
    }

    @Override
    public Object saveTerminalSnapshot(String clientSessionId, long sourceGeneration, long eventSequence, String requestId, long eventTimeWallTimeMillis, long eventTimeElapsedMillis, TerminalEventSnapshot entity) {
        failUnavailable();
        throw new KotlinNothingValueException();
    }

    @Override
    public Object saveStartRecord(long sourceGeneration, String clientSessionId, TerminalRecord entity) {
        failUnavailable();
        throw new KotlinNothingValueException();
    }

    @Override
    public Object saveTerminalEventSnapshot(long sequence, String clientSessionId, TerminalEventSnapshot entity) {
        failUnavailable();
        throw new KotlinNothingValueException();
    }

    @Override
    public Object isSessionCurrent(String clientSessionId, long sourceGeneration, long revision, Continuation<? super Boolean> continuation) {
        failUnavailable();
        throw new KotlinNothingValueException();
    }

    @Override
    public Object loadCommandRecord(String clientSessionId, String commandId, Continuation<? super RunCommandRecord> continuation) {
        failUnavailable();
        throw new KotlinNothingValueException();
    }

    @Override
    public Object loadTerminalOwnerSession(RunTerminalOwner key, ContinuationImpl continuation) {
        // Same hand-off to RunRecoveryDao.DefaultImpls as markSessionStopping.
        return RunRecoveryDao.DefaultImpls.loadSessionForTerminalOwner(this, key, continuation);
    }

    @Override
    public Object saveAdmittedPoint(long sourceGeneration, String clientSessionId, TerminalAdmissionRecord record) {
        failUnavailable();
        throw new KotlinNothingValueException();
    }
}
