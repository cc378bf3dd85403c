/*
 * Two-argument coroutine body that sends a MiscActionDispatcher built with the value 14 to the
 * view model and returns Unit. invoke casts its first argument to FlowCollector, asks create for a
 * copy bound to the second argument as continuation, and runs that copy at once; nothing suspends.
 */
package app.connect2;

import app.animation4.MiscActionDispatcher;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.FlowCollector;

import com.dorbevo.sigma.connect.viewmodel.CommonConnectViewModel;

@DebugMetadata(c = "com.dorbevo.sigma.connect.viewmodel.CommonConnectViewModel$connectWithCode$1$29", f = "CommonConnectViewModel.kt", l = {}, m = "invokeSuspend")
public final class HonorConnectStartSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    // Passed on to every copy that create makes.
    public final CommonConnectViewModel viewModel;

    public HonorConnectStartSuspend(CommonConnectViewModel viewModel, Continuation<? super HonorConnectStartSuspend> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = viewModel;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // The collector argument is dropped; the copy holds only the view model and continuation,
        // so separate runs share no per-run state.
        return (Continuation<Unit>) (Continuation) new HonorConnectStartSuspend(this.viewModel, (Continuation) continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        return ((HonorConnectStartSuspend) (Object) create((FlowCollector) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Failure results are rethrown here before any dispatch; the Unit from invoke passes.
        ResultKt.throwOnFailure(obj);
        this.viewModel.dispatch(new MiscActionDispatcher(14));
        return Unit.INSTANCE;
    }
}
