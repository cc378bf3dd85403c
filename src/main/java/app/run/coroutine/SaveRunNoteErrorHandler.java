/*
 * Each invoke call builds a fresh instance, stores the caught Throwable in L$0 and runs
 * invokeSuspend. That writes an error-level log under the "RunningNotePublishViewModel" tag with
 * the message and the throwable, then returns Unit. Unlike the shoe handlers, it captures no
 * values, so the constructor takes only the continuation.
 */
package app.run.coroutine;

import app.log.AppLog;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function3;

/**
 * Catch handler for saveRunNoteData: logs the updateTorveVio failure and does not rethrow it.
 */
@DebugMetadata(c = "com.dorbevo.sigma.run.viewmodel.RunningNotePublishViewModel$saveRunNoteData$1$1", f = "RunningNotePublishViewModel.kt", l = {}, m = "invokeSuspend")
public final class SaveRunNoteErrorHandler extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public Object L$0;

    public SaveRunNoteErrorHandler(Continuation<? super SaveRunNoteErrorHandler> continuation) {
        // Arity 3 matches Function3: the collector, the throwable and the continuation.
        super(3, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object collector, Object th2, Object continuation) {
        // The collector argument is not used. A new instance per call keeps each error in its own
        // L$0.
        SaveRunNoteErrorHandler saveRunNoteErrorHandler = new SaveRunNoteErrorHandler((Continuation) continuation);
        saveRunNoteErrorHandler.L$0 = (Throwable) th2;
        return saveRunNoteErrorHandler.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // invoke always resumes with Unit, so this passes through unless a failed Result is given
        // directly.
        ResultKt.throwOnFailure(obj);
        Throwable th2 = (Throwable) this.L$0;
        // A null message appears as "null" in the text. Passing the throwable keeps its stack
        // trace in the log.
        AppLog.logError("RunningNotePublishViewModel", "saveRunNoteData - updateTorveVio 失败: " + th2.getMessage(), th2);
        return Unit.INSTANCE;
    }
}
