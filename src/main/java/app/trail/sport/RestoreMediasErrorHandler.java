/*
 * A suspend lambda used as an error handler that ignores the failure. It takes a collector, a
 * throwable and a continuation, drops the throwable, and completes with Unit without logging or
 * rethrowing.
 */
package app.trail.sport;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function3;

@DebugMetadata(c = "com.dorbevo.sigma.trail.viewmodel.HistoryTrailViewModel$restoreRunningCaptureMediasIfPossible$2", f = "HistoryTrailViewModel.kt", l = {}, m = "invokeSuspend")
public final class RestoreMediasErrorHandler extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public RestoreMediasErrorHandler(Continuation<? super RestoreMediasErrorHandler> continuation) {
        super(3, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object collector, Object th, Object continuation) {
        // Neither the collector nor the throwable is kept, so nothing about the error reaches
        // invokeSuspend.
        return new RestoreMediasErrorHandler((Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Only a failed resume value can throw here; the ignored error itself cannot.
        ResultKt.throwOnFailure(obj);
        return Unit.INSTANCE;
    }
}
