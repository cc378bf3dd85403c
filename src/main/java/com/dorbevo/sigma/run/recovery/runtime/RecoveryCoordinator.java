/*
 * Contract for the component that tracks a run's recovery data: checkpoints, per-source start and
 * latest values, accepted points and cadence bindings, upload plans, and a terminal gate that is
 * acquired, checked and released per owner. Suspending operations take a Continuation and return
 * Object, so each may hand back either a result or a suspension marker. Some take a
 * ContinuationImpl rather than a plain Continuation, so callers must pass a coroutine frame there.
 */
package com.dorbevo.sigma.run.recovery.runtime;

import app.ui.dispatch.SwitchLambda;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;
import app.image.preview.PreviewActionCallback;
import run.recovery.store.DeliveryMode;
import run.recovery.store.RunAcceptedPoint;
import run.recovery.store.RunRecoveryCheckpoint;
import app.recovery.RunRecoveryLogEvent;
import run.recovery.store.RunRecoverySession;
import run.recovery.upload.RunRecoveryUploadPlan;

public interface RecoveryCoordinator {
    RunRecoveryCheckpoint currentCheckpoint();

    void reset();

    /**
     * Ends the coordinator's work on the current run once its capture is torn down.
     */
    void finalizeRun();

    /**
     * Returns a boxed Long, so callers must handle a null result.
     */
    Long sourceStartValue(RunSourceIdentity kinematicSource);

    Object refreshSegments(ContinuationImpl continuation);

    Object flushPending(ContinuationImpl continuation);

    Object restoreSnapshot(String runId, ContinuationImpl continuation);

    /**
     * Acquiring, checking and releasing the terminal gate all key on the same RunTerminalGateOwner
     * object; acquisition reports success as a boolean.
     */
    boolean tryAcquireTerminalGate(RunTerminalGateOwner terminalGateOwner, PreviewActionCallback settlementLedgerAdapter);

    boolean isTerminalGateOwner(RunTerminalGateOwner terminalGateOwner);

    /**
     * Applies an upload plan to a session with a one-argument function and reports the outcome as
     * a boolean.
     */
    boolean applyUploadPlan(RunRecoverySession localRun, RunRecoveryUploadPlan aggregate, Function1 function1);

    boolean updateSourceValue(RunSourceIdentity kinematicSource, long value);

    Object awaitIdle(ContinuationImpl continuation);

    /**
     * Takes a raw List and a raw Continuation, so element and result types are not checked at this
     * boundary.
     */
    Object appendPoints(RunRecoverySession localRun, List gpsSamples, RunRecoveryUploadPlan aggregate, SwitchLambda schedulerState, Continuation continuation);

    Object persistPoints(RunRecoverySession localRun, List<RunAcceptedPoint> chronologicalPoints, Continuation<? super Unit> continuation);

    void onCadenceBinding(RunAcceptedCadenceBinding event);

    void setDeliveryMode(DeliveryMode removeLocationUpdatesPendingIntent);

    void releaseTerminalGate(RunTerminalGateOwner terminalGateOwner);

    /**
     * state is a boxed Integer, so null can be passed.
     */
    void setSourceState(RunSourceIdentity kinematicSource, Integer state);

    /**
     * Suspends and produces a RunSettleState for the given points of the active run.
     */
    Object settlePoints(RunRecoverySession activeRun, List<RunAcceptedPoint> gpsSamples, Continuation<? super RunSettleState> continuation);

    Object settlePending(ContinuationImpl continuation);

    Object closeAll(Continuation<? super Unit> continuation);

    void onRecoveryEvent(RunRecoveryLogEvent event);

    /**
     * Like sourceStartValue, this returns a boxed Long that may be null.
     */
    Long sourceLatestValue(RunSourceIdentity kinematicSource);

    void onPointBinding(RunAcceptedPointBinding event);
}
