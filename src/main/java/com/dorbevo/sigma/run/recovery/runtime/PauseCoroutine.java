/*
 * One-argument suspend lambda, bound to a RedMapRunTrackRuntime, that pauses the runtime's track
 * and returns Unit; its body has no suspend call, so it completes without suspending.
 */
package com.dorbevo.sigma.run.recovery.runtime;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

@DebugMetadata(c = "com.dorbevo.sigma.run.recovery.runtime.RedMapRunTrackRuntime$pause$2", f = "RedMapRunTrackRuntime.kt", l = {}, m = "invokeSuspend")
public final class PauseCoroutine extends SuspendLambda implements Function1<Object, Object> {
    public final RedMapRunTrackRuntime this$0;

    public PauseCoroutine(RedMapRunTrackRuntime runtime, Continuation<? super PauseCoroutine> continuation) {
        super(1, (Continuation) continuation);
        this.this$0 = runtime;
    }

    @Override
    public final Object invoke(Object obj) {
        // Each invoke builds a new instance tied to the given continuation and runs the body at
        // once with Unit.
        return new PauseCoroutine(this.this$0, (Continuation) obj).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown before the track is paused.
        ResultKt.throwOnFailure(object);
        // getTrack is read on every run, so the pause goes to whichever track the runtime holds at
        // that moment.
        this.this$0.getTrack().pause();
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Continuation<?> continuation) {
        // Supplies a new instance bound to the caller's continuation; the casts only adjust the
        // generic type.
        return (Continuation<Unit>) (Continuation) new PauseCoroutine(this.this$0, (Continuation) continuation);
    }
}
