/*
 * Suspending one-argument lambda that stops the tracker held by a BubbleController. invoke builds
 * a fresh copy bound to the given continuation and runs it at once. invokeSuspend rethrows any
 * failure passed in, calls tracker.stop() and returns Unit without suspending.
 */
package com.dorbevo.sigma.run.recovery.runtime;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

@DebugMetadata(c = "com.dorbevo.sigma.run.recovery.runtime.RedMapRunTrackRuntime$stop$2", f = "RedMapRunTrackRuntime.kt", l = {}, m = "invokeSuspend")
public final class GlobalJsRuntime extends SuspendLambda implements Function1<Object, Object> {
    // Every copy made through create shares this controller, so all of them stop the same tracker.
    public final BubbleController session;

    public GlobalJsRuntime(BubbleController bubbleController, Continuation<? super GlobalJsRuntime> continuation) {
        super(1, (Continuation) continuation);
        this.session = bubbleController;
    }

    @Override
    public final Object invoke(Object obj) {
        // A new instance is made on each invocation, with the argument taken as the completion
        // continuation, so this object itself is never run directly.
        return ((GlobalJsRuntime) (Object) create((Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // throwOnFailure rethrows when the incoming result wraps an exception, so stop() is
        // skipped on failure.
        ResultKt.throwOnFailure(obj);
        this.session.tracker.stop();
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new GlobalJsRuntime(this.session, (Continuation) continuation);
    }
}
