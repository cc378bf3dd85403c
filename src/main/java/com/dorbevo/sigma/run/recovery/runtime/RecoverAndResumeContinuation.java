/*
 * Keeps the suspended state of RunSessionEngine's recoverAndResumeOwned coroutine across its seven
 * suspension points: the engine, the recover-and-resume command, a callback, an upload plan, two
 * untyped slots, the resume value and a state label. invokeSuspend flags the label and re-enters
 * recoverAndResumeOwned with itself.
 */
package com.dorbevo.sigma.run.recovery.runtime;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function0;
import run.recovery.upload.RunRecoveryUploadPlan;

@DebugMetadata(c = "com.dorbevo.sigma.run.recovery.runtime.RunSessionEngine", f = "RunSessionEngine.kt", l = {2659, 2661, 2662, 2718, 2739, 2740, 2750}, m = "recoverAndResumeOwned")
public final class RecoverAndResumeContinuation extends ContinuationImpl {
    public RunSessionEngine engine;
    public RecoveryCommand.RecoverAndResume command;
    public Function0 callback;
    public Object L$3;
    public Object L$4;
    public RunRecoveryUploadPlan uploadPlan;
    public Object result;
    public int label;
    public final RunSessionEngine engineRef;

    public RecoverAndResumeContinuation(RunSessionEngine runSessionEngine, Continuation<? super RecoverAndResumeContinuation> continuation) {
        super((Continuation) continuation);
        this.engineRef = runSessionEngine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The two leading arguments are passed as null; on a resumption the method works from the
        // values saved in this frame.
        return this.engineRef.recoverAndResumeOwned(null, null, this);
    }
}
