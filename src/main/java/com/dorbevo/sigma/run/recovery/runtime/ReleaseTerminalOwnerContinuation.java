/*
 * Holds the suspended state of RunRuntimeRegistry's releaseTerminalOwner: the registry, the engine
 * and a mutex kept across a suspension, and the result and label used to resume it.
 */
package com.dorbevo.sigma.run.recovery.runtime;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.dorbevo.sigma.run.recovery.runtime.RunRuntimeRegistry", f = "RunRuntimeRegistry.kt", l = 867, m = "releaseTerminalOwner")
public final class ReleaseTerminalOwnerContinuation extends ContinuationImpl {
    public RunRuntimeRegistry owner;
    public RunSessionEngine engine;
    public kotlinx.coroutines.sync.Mutex mutex;
    public Object result;
    public int label;
    public final RunRuntimeRegistry registry;

    public ReleaseTerminalOwnerContinuation(RunRuntimeRegistry runRuntimeRegistry, Continuation<? super ReleaseTerminalOwnerContinuation> continuation) {
        super((Continuation) continuation);
        this.registry = runRuntimeRegistry;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // The sign bit tells releaseTerminalOwner that it is being resumed, not called for the
        // first time.
        this.label |= Integer.MIN_VALUE;
        // Calls the registry again with the saved engine and this frame, so it continues from the
        // point that label records.
        return this.registry.releaseTerminalOwner(this.engine, this);
    }
}
