/*
 * Two-argument coroutine body that sends an ActionDispatcher built with the value 13 to the view
 * model. invoke goes through create, which makes a copy bound to the given continuation, then runs
 * that copy straight away; the body has no suspension point and returns Unit.
 */
package app.connect2;

import app.dispatch.ActionDispatcher;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.FlowCollector;

import com.dorbevo.sigma.connect.viewmodel.CommonConnectViewModel;

@DebugMetadata(c = "com.dorbevo.sigma.connect.viewmodel.CommonConnectViewModel$connectWithCode$1$5", f = "CommonConnectViewModel.kt", l = {}, m = "invokeSuspend")
public final class GaochiConnectStartSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CommonConnectViewModel viewModel;

    public GaochiConnectStartSuspend(CommonConnectViewModel viewModel, Continuation<? super GaochiConnectStartSuspend> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = viewModel;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // The first argument is ignored; only the view model and the continuation carry into the
        // copy, so each run has its own continuation state.
        return (Continuation<Unit>) (Continuation) new GaochiConnectStartSuspend(this.viewModel, (Continuation) continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        // The cast to FlowCollector fails with ClassCastException on any other non-null type,
        // though the collector is never used.
        return ((GaochiConnectStartSuspend) (Object) create((FlowCollector) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        this.viewModel.dispatch(new ActionDispatcher(13));
        return Unit.INSTANCE;
    }
}
