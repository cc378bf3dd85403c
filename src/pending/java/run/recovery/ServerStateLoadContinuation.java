package run.recovery;

import app.coroutine.SuspendContinuation;
import app.coroutine.internal.SuspendContinuationBase;
import app.coroutine.internal.SuspendFrameInfo;

/* Suspension frame of ProductionRunRecoveryServerStateReader.load. */
@SuspendFrameInfo(c = "com.dorbevo.sigma.run.recovery.ProductionRunRecoveryServerStateReader", f = "ApplicationRunActiveRecovery.kt", l = 2233, m = "load")
public final class ServerStateLoadContinuation extends SuspendContinuationBase {
    public ProductionRunRecoveryServerStateReader L$0;
    public int label;
    public Object result;
    public final ProductionRunRecoveryServerStateReader this$0;

    public ServerStateLoadContinuation(ProductionRunRecoveryServerStateReader productionRunRecoveryServerStateReader, SuspendContinuation<? super ServerStateLoadContinuation> continuation) {
        super(continuation);
        this.this$0 = productionRunRecoveryServerStateReader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit tells load that it is resuming this frame, not starting a new call.
        this.label |= Integer.MIN_VALUE;
        // Re-enters load with this frame, so label and L$0 must keep the state from the point
        // where it suspended.
        return this.this$0.load(this);
    }
}
