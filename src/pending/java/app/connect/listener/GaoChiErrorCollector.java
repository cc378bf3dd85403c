package app.connect.listener;

import j80.ResultKt;
import j80.Unit;
import o80.Continuation;
import app.coroutines2.CoroutineSingletons;
import app.func.Function2;

@q80.DebugMetadata(c = "com.dorbevo.sigma.connect.fragment.GaoChiConnectFragment$initListener$11", f = "GaoChiConnectFragment.kt", l = {}, m = "invokeSuspend")
public final class GaoChiErrorCollector extends q80.SuspendLambda implements Function2 {
    public GaoChiErrorCollector(Continuation<? super GaoChiErrorCollector> continuation) {
        super(2, (Continuation) continuation);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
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
        // Only rethrows a failed result. Otherwise this has no effect.
        ResultKt.throwOnFailure(obj);
        return Unit.INSTANCE;
    }
}
