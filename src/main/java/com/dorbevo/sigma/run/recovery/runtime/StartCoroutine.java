/*
 * One-argument suspend lambda that captures a runtime and a source id and starts the runtime's
 * tracker with that id, returning Unit; its body has no suspend call.
 */
package com.dorbevo.sigma.run.recovery.runtime;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

@DebugMetadata(c = "com.dorbevo.sigma.run.recovery.runtime.RedMapRunTrackRuntime$start$2", f = "RedMapRunTrackRuntime.kt", l = {}, m = "invokeSuspend")
public final class StartCoroutine extends SuspendLambda implements Function1<Object, Object> {
    public final RedMapRunTrackRuntime this$0;
    // Captured once and copied into each new instance, so every run starts the same source.
    public final String $sourceId;

    public StartCoroutine(RedMapRunTrackRuntime runtime, String str, Continuation<? super StartCoroutine> continuation) {
        super(1, (Continuation) continuation);
        this.this$0 = runtime;
        this.$sourceId = str;
    }

    @Override
    public final Object invoke(Object obj) {
        // Each invoke builds a new instance with the same runtime and source id, binds it to the
        // given continuation and runs the body at once.
        return new StartCoroutine(this.this$0, this.$sourceId, (Continuation) obj).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown before the tracker is started.
        ResultKt.throwOnFailure(object);
        this.this$0.tracker.start(this.$sourceId);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Continuation<?> continuation) {
        // Gives the coroutine machinery a new instance carrying the captured source id.
        return (Continuation<Unit>) (Continuation) new StartCoroutine(this.this$0, this.$sourceId, (Continuation) continuation);
    }
}
