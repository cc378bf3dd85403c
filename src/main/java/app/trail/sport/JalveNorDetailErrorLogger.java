/*
 * Runs as a three-argument suspend lambda that takes a collector, a throwable and a continuation,
 * and it finishes at once without suspending. invoke hands the throwable to invokeSuspend through
 * the error field of a fresh instance, so each failure is logged by its own object.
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

/**
 * Logs a failed road-book detail fetch with its jalveNorId and throwable, and does not rethrow.
 */
@DebugMetadata(c = "com.dorbevo.sigma.trail.viewmodel.HistoryTrailViewModel$enrichRecoveredJalveNorTrack$detailMapData$1", f = "HistoryTrailViewModel.kt", l = {}, m = "invokeSuspend")
public final class JalveNorDetailErrorLogger extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public Object error;
    public final String jalveNorId;

    public JalveNorDetailErrorLogger(String str, Continuation<? super JalveNorDetailErrorLogger> continuation) {
        super(3, (Continuation) continuation);
        this.jalveNorId = str;
    }

    @Override
    public final Object invoke(Object collector, Object th, Object continuation) {
        // A new instance per call leaves the receiving instance's error field untouched, so one
        // call's throwable cannot overwrite another's.
        JalveNorDetailErrorLogger jalveNorDetailErrorLogger = new JalveNorDetailErrorLogger(this.jalveNorId, (Continuation) continuation);
        jalveNorDetailErrorLogger.error = th;
        return jalveNorDetailErrorLogger.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value is a failure result; otherwise the body runs once and
        // returns Unit, never COROUTINE_SUSPENDED.
        ResultKt.throwOnFailure(obj);
        Throwable th = (Throwable) this.error;
        AppLog.logError("HistoryTrailViewModel", "#跑中恢复# 路书详情回源失败, jalveNorId=" + this.jalveNorId, th);
        return Unit.INSTANCE;
    }
}
