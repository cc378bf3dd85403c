/*
 * Two-argument suspend lambda whose body ignores both of its arguments, rethrows any failure
 * carried in the resume value and otherwise returns Unit straight away.
 */
package com.dorbevo.sigma.run.recovery.runtime;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.dorbevo.sigma.run.recovery.runtime.RunSessionEngine$startSourceOwned$2", f = "RunSessionEngine.kt", l = {}, m = "invokeSuspend")
public final class StartSourceOwnedBody extends SuspendLambda implements Function2<Object, Object, Object> {
    public StartSourceOwnedBody(Continuation<? super StartSourceOwnedBody> continuation) {
        super(2, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object recoverySession, Object continuation) {
        // The first argument is dropped; only the continuation goes into the new instance.
        return new StartSourceOwnedBody((Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // The only thing the body does besides returning Unit is rethrow a failed resume value.
        ResultKt.throwOnFailure(object);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        // The value argument is dropped here as well, so every instance behaves the same.
        return (Continuation<Unit>) (Continuation) new StartSourceOwnedBody((Continuation) continuation);
    }
}
