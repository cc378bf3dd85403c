/*
 * Implements a three-argument suspend lambda whose only work is logging the Throwable given as its
 * second argument under the cutout tag. invoke builds a fresh instance bound to the continuation
 * in the third argument, stores the error on it, and runs the body at once. The body never
 * suspends and returns Unit, and the first argument is ignored.
 */
package shoe.edit;

import app.log.AppLog;

// Logs errors raised by the cutout submit request.
@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.dorbevo.sigma.run.shoes.ShoeCutoutFragment$submitCutout$2", f = "ShoeCutoutFragment.kt", l = {}, m = "invokeSuspend")
public final class SubmitCutoutErrorLogger extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function3<Object, Object, Object, Object> {
    // Filled by invoke before invokeSuspend reads it; holds the Throwable to log.
    public Object error;

    public SubmitCutoutErrorLogger(kotlin.coroutines.Continuation<? super SubmitCutoutErrorLogger> continuation) {
        // Arity 3 matches the Function3 contract the lambda implements.
        super(3, (kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        SubmitCutoutErrorLogger suspendLambda = new SubmitCutoutErrorLogger((kotlin.coroutines.Continuation) obj3);
        suspendLambda.error = (Throwable) obj2;
        return suspendLambda.invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when the resumed value is a failure; invoke passes Unit, so that direct path
        // logs normally.
        kotlin.ResultKt.throwOnFailure(obj);
        AppLog.logError("ShoeCutoutFragment", "submit 接口异常", (Throwable) error);
        return kotlin.Unit.INSTANCE;
    }
}
