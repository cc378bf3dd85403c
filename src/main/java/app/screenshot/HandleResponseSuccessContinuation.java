/*
 * Success callback for a response flow that does no work. create and invoke each build a new
 * instance and ignore their value argument. invokeSuspend only checks the incoming result and
 * returns Unit.
 */
package app.screenshot;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.ixrara.slytherin.core.net.ext.FlowResponseKt$handleResponse$2", f = "FlowResponse.kt", l = {}, m = "invokeSuspend")
public final class HandleResponseSuccessContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    // The arity 2 matches Function2, which takes a value and a continuation.
    public HandleResponseSuccessContinuation(Continuation<? super HandleResponseSuccessContinuation> continuation) {
        super(2, (Continuation) continuation);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new HandleResponseSuccessContinuation((Continuation) continuation);
    }

    @Override
    public final Object invoke(Object baseResponse, Object continuation) {
        // The response argument is dropped; only the continuation is kept.
        return new HandleResponseSuccessContinuation((Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Returning Unit instead of the suspended marker means the call completes without
        // suspending.
        return Unit.INSTANCE;
    }
}
