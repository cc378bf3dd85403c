/*
 * Keeps the locals of a suspended RunPersistenceWriter coroutine across resumptions. These include
 * the failure being handled, a mutex with its lock owner token, and a flag.
 */
package run.recovery.store;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlinx.coroutines.sync.Mutex;

/**
 * Suspended state of {@code RunPersistenceWriter.ensureDurableFailureSignal}.
 */
@DebugMetadata(c = "com.dorbevo.sigma.run.recovery.persistence.RunPersistenceWriter", f = "RunPersistenceWriter.kt", l = {369,
        309}, m = "ensureDurableFailureSignal")
public final class EnsureDurableFailureSignalContinuation extends ContinuationImpl {
    public RunPersistenceWriter writer;
    public Object value;
    public Mutex mutex;
    public Object lockOwner;
    public boolean flag;
    public Object result;
    public int label;
    public final RunPersistenceWriter this$0;

    public EnsureDurableFailureSignalContinuation(RunPersistenceWriter owner,
            Continuation<? super EnsureDurableFailureSignalContinuation> completion) {
        super((Continuation) completion);
        this.this$0 = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit on label marks a resumption. value is cast back to Throwable, so it must
        // hold one whenever this continuation is resumed.
        this.label |= Integer.MIN_VALUE;
        return this$0.handleFailureLoop$sigma_app((Throwable) this.value, this);
    }
}
