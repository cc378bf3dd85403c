package com.dorbevo.sigma.run.recovery.runtime;

import app.recovery.RunRecoveryLogEvent;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;
import run.recovery.store.RunRecoveryStore;

/**
 * The runtime registry's coordinator of one engine's store: StoreRecoveryCoordinatorBase with the
 * methods that take a ContinuationImpl (which Kotlin cannot name), each passing its frame on.
 */
public final class StoreRecoveryCoordinator extends StoreRecoveryCoordinatorBase {

    public StoreRecoveryCoordinator(RunRecoveryStore store, Function1<RunRecoveryLogEvent, Unit> onLogEvent) {
        super(store, onLogEvent);
    }

    @Override
    public Object refreshSegments(ContinuationImpl continuation) {
        return reloadCheckpoint((Continuation) continuation);
    }

    @Override
    public Object flushPending(ContinuationImpl continuation) {
        requestDrain();
        return joinDrain((Continuation) continuation);
    }

    @Override
    public Object restoreSnapshot(String runId, ContinuationImpl continuation) {
        return loadSnapshot(runId, (Continuation) continuation);
    }

    @Override
    public Object awaitIdle(ContinuationImpl continuation) {
        return joinDrain((Continuation) continuation);
    }

    @Override
    public Object settlePending(ContinuationImpl continuation) {
        return forceDrain((Continuation) continuation);
    }

    // As below: the interface's raw Function1 needs the erased form of the Kotlin override.
    @Override
    public boolean applyUploadPlan(run.recovery.store.RunRecoverySession localRun, run.recovery.upload.RunRecoveryUploadPlan aggregate, Function1 function1) {
        return super.applyUploadPlan(localRun, aggregate, function1);
    }

    // The interface names raw types, so javac needs this erased form of the Kotlin override.
    @Override
    public Object appendPoints(run.recovery.store.RunRecoverySession localRun, java.util.List gpsSamples, run.recovery.upload.RunRecoveryUploadPlan aggregate, app.ui.dispatch.SwitchLambda schedulerState, Continuation continuation) {
        return super.appendPoints(localRun, gpsSamples, aggregate, schedulerState, continuation);
    }
}
