/*
 * Logs a throwable as an error under the tag RunningNotePublishViewModel and returns Unit without
 * rethrowing. invoke passes the throwable through the error field of a new instance and runs the
 * body once without suspending.
 */
package app.trail.sport;

import app.log.AppLog;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function3;

@DebugMetadata(c = "com.dorbevo.sigma.trail.viewmodel.HistoryTrailViewModel$sportEnded$1", f = "HistoryTrailViewModel.kt", l = {}, m = "invokeSuspend")
public final class RunningSportEndedErrorLogger extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public Object error;

    public RunningSportEndedErrorLogger(Continuation<? super RunningSportEndedErrorLogger> continuation) {
        super(3, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object collector, Object th, Object continuation) {
        RunningSportEndedErrorLogger runningSportEndedErrorLogger = new RunningSportEndedErrorLogger((Continuation) continuation);
        // Storing the throwable on a fresh instance keeps each invocation's error separate from
        // the instance that received the call.
        runningSportEndedErrorLogger.error = th;
        return runningSportEndedErrorLogger.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Only the message is logged, not the stack trace. error must be a non-null Throwable, or
        // the cast or the getMessage call throws.
        AppLog.logError("RunningNotePublishViewModel", ((Throwable) this.error).getMessage());
        return Unit.INSTANCE;
    }
}
