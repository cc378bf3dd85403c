/*
 * Coroutine block that accepts a failure value and ignores it, returning Unit. It keeps no fields,
 * so invoke builds a new instance directly from the continuation and drops its first argument, and
 * create drops the value it is given in the same way.
 */
package app.connect.listener;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment$initListener$14", f = "CommonHealthConnectFragment.kt", l = {}, m = "invokeSuspend")
public final class CommonHealthNoopErrorHandler extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    @Override
    public final Object invoke(Object error, Object continuation) {
        return new CommonHealthNoopErrorHandler((kotlin.coroutines.Continuation) continuation).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The only effect: rethrows when the resume value is a failure; from invoke it is Unit, so
        // the block finishes at once.
        kotlin.ResultKt.throwOnFailure(obj);
        return kotlin.Unit.INSTANCE;
    }

    public CommonHealthNoopErrorHandler(kotlin.coroutines.Continuation<? super CommonHealthNoopErrorHandler> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object value, kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new CommonHealthNoopErrorHandler((kotlin.coroutines.Continuation) continuation);
    }
}
