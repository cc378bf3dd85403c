/*
 * Carries RunSessionEngine.handleAppBackground across its one suspension point, keeping the
 * recovery session, the upload service, the resume value and a state label. On resume it stores
 * the value, flags the label and re-enters handleAppBackground with itself, so the method
 * continues from the state this object holds.
 */
package com.dorbevo.sigma.run.recovery.runtime;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import run.recovery.store.RunRecoverySession;
import run.recovery.upload.UploadService;

@DebugMetadata(c = "com.dorbevo.sigma.run.recovery.runtime.RunSessionEngine", f = "RunSessionEngine.kt", l = 892, m = "handleAppBackground")
public final class HandleAppBackgroundContinuation extends ContinuationImpl {
    public RunRecoverySession session;
    public UploadService scheduler;
    public Object result;
    public int label;
    public final RunSessionEngine owner;

    public HandleAppBackgroundContinuation(RunSessionEngine runSessionEngine, Continuation<? super HandleAppBackgroundContinuation> continuation) {
        super((Continuation) continuation);
        this.owner = runSessionEngine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit lets handleAppBackground tell a resumption from a fresh call and reuse this
        // object.
        this.label |= Integer.MIN_VALUE;
        // Whatever handleAppBackground returns, including a suspension marker, is passed straight
        // up.
        return this.owner.handleAppBackground(this);
    }
}
