/*
 * Binds a registry, an acquisition spec and an engine, so a caller can reacquire a capability or
 * submit a recovery command through the registry without passing those three each time.
 */
package com.dorbevo.sigma.run.recovery.runtime;

import kotlin.coroutines.Continuation;

public final class RunSessionBridge {
    public final RunSessionEngine engine;
    public final AcquisitionSpec store;
    public final RunRuntimeRegistry runtime;

    public RunSessionBridge(RunRuntimeRegistry runRuntimeRegistry, AcquisitionSpec acquisitionSpec, RunSessionEngine runSessionEngine) {
        this.runtime = runRuntimeRegistry;
        this.store = acquisitionSpec;
        this.engine = runSessionEngine;
    }

    public final Object runWith(Continuation<? super CapabilityAcquisition> continuation) {
        // Suspend-style: returns whatever the registry returns, which may be the suspension marker
        // instead of the acquisition.
        return this.runtime.reacquireCapability(this.store, this.engine, continuation);
    }

    public final Object handle(RecoveryCommand runResource, Continuation<? super RunBoundCommandResult> continuation) {
        // Hands the command to the registry together with the bound spec and engine, and returns
        // the registry's result as is.
        return this.runtime.submitCapability(this.store, this.engine, runResource, continuation);
    }
}
