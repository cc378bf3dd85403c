package app.connect.listener;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Error handler for the GaoChi connect flow. It ignores the Throwable and completes with Unit, so
 * an error reaching it changes no UI or state.
 */
@DebugMetadata(c = "com.dorbevo.sigma.connect.fragment.GaoChiConnectFragment$initListener$7", f = "GaoChiConnectFragment.kt", l = {}, m = "invokeSuspend")
public final class GaoChiNoopErrorSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public GaoChiNoopErrorSuspend(Continuation<? super GaoChiNoopErrorSuspend> continuation) {
        super(2, (Continuation) continuation);
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new GaoChiNoopErrorSuspend(continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        Throwable throwable = (Throwable) obj;
        Continuation continuation = (Continuation) obj2;
        return new GaoChiNoopErrorSuspend(continuation).invokeSuspend(Unit.INSTANCE);
    }

    // invoke always passes Unit, so throwOnFailure never throws on that path.
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        return Unit.INSTANCE;
    }
}
