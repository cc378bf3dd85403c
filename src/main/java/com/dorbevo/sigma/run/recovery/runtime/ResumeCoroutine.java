/*
 * One-argument suspend lambda, bound to a RedMapRunTrackRuntime, that resumes the runtime's track
 * and returns Unit; its body has no suspend call, so it completes in one pass.
 */
package com.dorbevo.sigma.run.recovery.runtime;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

@DebugMetadata(c = "com.dorbevo.sigma.run.recovery.runtime.RedMapRunTrackRuntime$resume$2", f = "RedMapRunTrackRuntime.kt", l = {}, m = "invokeSuspend")
public final class ResumeCoroutine extends SuspendLambda implements Function1<Object, Object> {
    public final RedMapRunTrackRuntime this$0;

    public ResumeCoroutine(RedMapRunTrackRuntime runtime, Continuation<? super ResumeCoroutine> continuation) {
        super(1, (Continuation) continuation);
        this.this$0 = runtime;
    }

    @Override
    public final Object invoke(Object obj) {
        // Each invoke builds a new instance bound to the given continuation and runs its body at
        // once with Unit.
        return new ResumeCoroutine(this.this$0, (Continuation) obj).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown before the track is resumed.
        ResultKt.throwOnFailure(object);
        // getTrack is read on every run, so the call goes to the track the runtime holds at that
        // moment.
        this.this$0.getTrack().resume();
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Continuation<?> continuation) {
        // Supplies a new instance tied to the caller's continuation; the casts only change the
        // generic type.
        return (Continuation<Unit>) (Continuation) new ResumeCoroutine(this.this$0, (Continuation) continuation);
    }
}
