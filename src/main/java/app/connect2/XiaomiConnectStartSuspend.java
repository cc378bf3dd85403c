/*
 * Coroutine body taking a collector and a continuation that sends a DispatchFunction built with
 * the value 18 to the view model and returns Unit. invoke routes through create, which builds a
 * new instance tied to the given continuation, and then runs it immediately; the body completes
 * without suspending.
 */
package app.connect2;

import app.animation4.DispatchFunction;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.FlowCollector;

import com.dorbevo.sigma.connect.viewmodel.CommonConnectViewModel;

@DebugMetadata(c = "com.dorbevo.sigma.connect.viewmodel.CommonConnectViewModel$connectWithCode$1$9", f = "CommonConnectViewModel.kt", l = {}, m = "invokeSuspend")
public final class XiaomiConnectStartSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CommonConnectViewModel viewModel;

    public XiaomiConnectStartSuspend(CommonConnectViewModel viewModel, Continuation<? super XiaomiConnectStartSuspend> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = viewModel;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new XiaomiConnectStartSuspend(this.viewModel, (Continuation) continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        // A non-null first argument that is not a FlowCollector raises ClassCastException here,
        // even though the collector is never read.
        return ((XiaomiConnectStartSuspend) (Object) create((FlowCollector) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // The dispatch happens only if the passed result is not a failure; invoke passes Unit.
        ResultKt.throwOnFailure(obj);
        this.viewModel.dispatch(new DispatchFunction(18));
        return Unit.INSTANCE;
    }
}
