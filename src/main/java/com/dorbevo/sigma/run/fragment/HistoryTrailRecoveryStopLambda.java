/*
 * One-argument suspend lambda that finishes at once, without suspending, and always returns
 * HistoryTrailFragment.StopResult.Legacy.INSTANCE.
 */
package com.dorbevo.sigma.run.fragment;

import kotlin.jvm.functions.Function1;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.Unit;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.ResultKt;

@DebugMetadata(c = "com.dorbevo.sigma.run.fragment.HistoryTrailFragment$stopDurableRecoveryBeforeServerEnd$2", f = "HistoryTrailFragment.kt", l = {}, m = "invokeSuspend")
public final class HistoryTrailRecoveryStopLambda extends SuspendLambda implements Function1<Object, Object> {
    public HistoryTrailRecoveryStopLambda(Continuation<? super HistoryTrailRecoveryStopLambda> continuation) {
        super(1, (Continuation) continuation);
    }

    @Override
    public final Continuation<Unit> create(Continuation<?> continuation) {
        // create() builds a fresh instance on the given continuation; the lambda captures no
        // state, so there is nothing to copy over.
        return (Continuation<Unit>) (Continuation) new HistoryTrailRecoveryStopLambda((Continuation) continuation);
    }

    @Override
    public final Object invoke(Object value) {
        Continuation<?> continuation = (Continuation) value;
        // invoke() takes its only argument as the continuation and runs the body right away, with
        // Unit as the resume value.
        return new HistoryTrailRecoveryStopLambda((Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown here. Otherwise the result does not depend on any
        // input.
        ResultKt.throwOnFailure(value);
        return HistoryTrailFragment.StopResult.Legacy.INSTANCE;
    }
}
