/*
 * Holds the state of a suspended ServerStateLoader.load call: label marks where to resume and
 * result holds the value handed back. invokeSuspend stores that value and calls load again with
 * this same frame.
 */
package run.recovery;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/* Suspension frame of ProductionRunRecoveryServerStateReader.load. */
@DebugMetadata(c = "com.dorbevo.sigma.run.recovery.ProductionRunRecoveryServerStateReader", f = "ApplicationRunActiveRecovery.kt", l = 2233, m = "load")
public final class ServerStateLoadContinuation extends ContinuationImpl {
    public ServerStateLoader L$0;
    public int label;
    public Object result;
    public final ServerStateLoader this$0;

    public ServerStateLoadContinuation(ServerStateLoader productionRunRecoveryServerStateReader, Continuation<? super ServerStateLoadContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = productionRunRecoveryServerStateReader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label is set before load is re-entered, and load then reads label and
        // result to continue.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.load(this);
    }
}
