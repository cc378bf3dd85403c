/*
 * Logs a throwable's message under the TrailFragment tag and returns Unit, so the failure is
 * recorded but not rethrown. invoke hands the throwable to a new instance through its error field
 * and runs the body once, never suspending.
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

@DebugMetadata(c = "com.dorbevo.sigma.trail.viewmodel.TrailViewModel$sportEnded$1", f = "TrailViewModel.kt", l = {}, m = "invokeSuspend")
public final class TrailSportEndedErrorLogger extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public Object error;

    public TrailSportEndedErrorLogger(Continuation<? super TrailSportEndedErrorLogger> continuation) {
        super(3, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object collector, Object th, Object continuation) {
        TrailSportEndedErrorLogger trailSportEndedErrorLogger = new TrailSportEndedErrorLogger((Continuation) continuation);
        trailSportEndedErrorLogger.error = th;
        return trailSportEndedErrorLogger.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Only getMessage is logged, so the stack trace is lost. A null error would throw here,
        // because neither the cast nor the call is guarded.
        AppLog.logError("TrailFragment", ((Throwable) this.error).getMessage());
        return Unit.INSTANCE;
    }
}
