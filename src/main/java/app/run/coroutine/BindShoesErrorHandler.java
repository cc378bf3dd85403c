/*
 * Catch handler for a shoe-binding flow. invoke receives the collector and the thrown error,
 * builds a fresh instance that holds the error, and logs it at error level under the
 * "RunningNotePublishViewModel" tag with the captured shoe info in the text. It returns Unit, so
 * the error ends here and is not rethrown.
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

@DebugMetadata(c = "com.dorbevo.sigma.run.viewmodel.RunningNotePublishViewModel$bindShoes$1$2", f = "RunningNotePublishViewModel.kt", l = {}, m = "invokeSuspend")
public final class BindShoesErrorHandler extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public Object L$0;
    public final String $shoeInfo;

    public BindShoesErrorHandler(String str, Continuation<? super BindShoesErrorHandler> continuation) {
        // Arity 3 matches Function3: the collector, the throwable and the continuation.
        super(3, (Continuation) continuation);
        this.$shoeInfo = str;
    }

    @Override
    public final Object invoke(Object collector, Object th2, Object continuation) {
        // The collector argument is not used. A new instance per call keeps L$0 from being shared
        // between calls.
        BindShoesErrorHandler bindShoesErrorHandler = new BindShoesErrorHandler(this.$shoeInfo, (Continuation) continuation);
        bindShoesErrorHandler.L$0 = (Throwable) th2;
        return bindShoesErrorHandler.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Throwable th2 = (Throwable) this.L$0;
        // A null message appears as "null" in the text. The throwable is also passed, so its stack
        // trace reaches the log.
        AppLog.logError("RunningNotePublishViewModel", "bindShoes - " + this.$shoeInfo + "跑鞋失败: " + th2.getMessage(), th2);
        return Unit.INSTANCE;
    }
}
