/*
 * One-argument suspend lambda, bound to a RedMapRunTrackRuntime, that calls finalizeServerAutoEnd
 * on the runtime's tracker and returns Unit; its body contains no suspend call, so it finishes in
 * a single pass.
 */
package com.dorbevo.sigma.run.recovery.runtime;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

@DebugMetadata(c = "com.dorbevo.sigma.run.recovery.runtime.RedMapRunTrackRuntime$finalizeServerAutoEnd$2", f = "RedMapRunTrackRuntime.kt", l = {}, m = "invokeSuspend")
public final class FinalizeServerAutoEndCoroutine extends SuspendLambda implements Function1<Object, Object> {
    public final RedMapRunTrackRuntime this$0;

    public FinalizeServerAutoEndCoroutine(RedMapRunTrackRuntime runtime, Continuation<? super FinalizeServerAutoEndCoroutine> continuation) {
        super(1, (Continuation) continuation);
        this.this$0 = runtime;
    }

    @Override
    public final Object invoke(Object obj) {
        // Each invoke builds a fresh instance bound to the given continuation and runs its body
        // straight away with Unit, so repeated calls share no state.
        return new FinalizeServerAutoEndCoroutine(this.this$0, (Continuation) obj).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the resume value carries a failure it is rethrown here, before the tracker is
        // touched.
        ResultKt.throwOnFailure(object);
        this.this$0.tracker.finalizeServerAutoEnd();
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Continuation<?> continuation) {
        // Gives the coroutine machinery a new instance tied to the caller's continuation; the
        // double cast only changes the generic type.
        return (Continuation<Unit>) (Continuation) new FinalizeServerAutoEndCoroutine(this.this$0, (Continuation) continuation);
    }
}
