/*
 * Suspension state for the run-start handshake's execute step. It holds the ints, objects,
 * deferred result, fence, submit state and bind evidence that must survive across suspension
 * points, plus the label that records where to resume. On resume, invokeSuspend stores the result
 * and re-enters runStartHandshake with itself as the continuation. The other arguments are null or
 * 0 because the live values are restored from these fields.
 */
package app.run.coroutine;

import run.recovery.store.RunStartBindUncertainEvidence;
import run.recovery.store.RunStartRequestedFence;

import com.dorbevo.sigma.run.recovery.runtime.AcquisitionSpec;
import com.dorbevo.sigma.run.viewmodel.RunStartHandshakeCoordinator;

import kotlinx.coroutines.Deferred;
import com.dorbevo.sigma.run.viewmodel.SubmitState;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/**
 * There are seven suspension sites, and three of them share one source line.
 */
@DebugMetadata(c = "com.dorbevo.sigma.run.viewmodel.RunStartHandshakeCoordinator", f = "RunStartHandshakeCoordinator.kt", l = {255, 257, 276, 295, 326, 326, 326}, m = "execute")
public final class HandshakeExecuteContinuation extends ContinuationImpl {
    public int I$0;
    public int I$1;
    public int I$2;
    public int I$3;
    public int I$4;
    public Object L$0;
    public Object L$1;
    public AcquisitionSpec L$2;
    public Object L$3;
    public Object L$4;
    public Deferred L$5;
    public RunStartRequestedFence L$6;
    public SubmitState L$7;
    public RunStartBindUncertainEvidence L$8;
    public int label;
    public final RunStartHandshakeCoordinator this$0;

    public HandshakeExecuteContinuation(RunStartHandshakeCoordinator runStartHandshakeCoordinator, Continuation<? super HandshakeExecuteContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = runStartHandshakeCoordinator;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // L$4 carries the resume result into the re-entered call.
        this.L$4 = obj;
        // Setting the sign bit marks the call as a resume, so runStartHandshake reuses this object
        // instead of starting a fresh state machine.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.runStartHandshake(null, null, 0, null, null, this);
    }
}
