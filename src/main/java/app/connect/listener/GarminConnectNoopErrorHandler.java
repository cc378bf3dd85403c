/*
 * Coroutine block that takes a failure value and discards it, returning Unit. It keeps no fields:
 * invoke builds a new instance straight from the continuation and ignores its first argument, and
 * create also drops the value it is given.
 */
package app.connect.listener;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.dorbevo.sigma.connect.fragment.GarminConnectFragment$initListener$7", f = "GarminConnectFragment.kt", l = {}, m = "invokeSuspend")
public final class GarminConnectNoopErrorHandler extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    @Override
    public final Object invoke(Object error, Object continuation) {
        return new GarminConnectNoopErrorHandler((kotlin.coroutines.Continuation) continuation).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows only if resumed with a failure; invoke resumes with Unit, so the block
        // completes at once.
        kotlin.ResultKt.throwOnFailure(obj);
        return kotlin.Unit.INSTANCE;
    }

    public GarminConnectNoopErrorHandler(kotlin.coroutines.Continuation<? super GarminConnectNoopErrorHandler> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object value, kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new GarminConnectNoopErrorHandler((kotlin.coroutines.Continuation) continuation);
    }
}
