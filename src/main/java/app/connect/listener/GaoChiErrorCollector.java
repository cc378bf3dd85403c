/*
 * Coroutine body of two arguments that ignores its value: invoke builds a fresh instance from the
 * continuation alone and runs a body that only checks the resumed result and returns Unit, so
 * calling it has no effect besides that check.
 */
package app.connect.listener;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.dorbevo.sigma.connect.fragment.GaoChiConnectFragment$initListener$11", f = "GaoChiConnectFragment.kt", l = {}, m = "invokeSuspend")
public final class GaoChiErrorCollector extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public GaoChiErrorCollector(Continuation<? super GaoChiErrorCollector> continuation) {
        super(2, (Continuation) continuation);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // The first argument is not kept, unlike the other collectors, since the body never reads
        // it.
        return (Continuation<Unit>) (Continuation) new GaoChiErrorCollector((Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Continuation continuation = (Continuation) obj2;
        return new GaoChiErrorCollector(continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        return Unit.INSTANCE;
    }
}
