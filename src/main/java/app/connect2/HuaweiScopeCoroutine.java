/*
 * Suspend lambda that asks the connect API for its scope and collects the reply into the shared
 * CommonConnectViewModel. Failures go to SyncStatusHandler kind 3, which only logs, and results go
 * to TrailDetailStateUpdater kind 7. invoke builds a fresh instance with create and runs it with
 * Unit.
 */
package app.connect2;

import com.dorbevo.sigma.connect.viewmodel.CommonConnectViewModel;

import app.network6.NetworkStatsCollector;
import app.screenshot.ScreenshotUtil;
import app.state.reducer.TrailDetailStateUpdater;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.dorbevo.sigma.connect.viewmodel.CommonConnectViewModel$getHuaweiScope$1", f = "CommonConnectViewModel.kt", l = {}, m = "invokeSuspend")
public final class HuaweiScopeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Captured at construction and copied by create into each new instance.
    public final CommonConnectViewModel viewModel;

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((HuaweiScopeCoroutine) (Object) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Throws the stored exception if resumed with a failure result.
        ResultKt.throwOnFailure(obj);
        CommonConnectViewModel commonConnectViewModel = this.viewModel;
        // The body runs to its end in one pass and returns Unit, since collect is a plain call.
        commonConnectViewModel.collect(NetworkStatsCollector.wrapFlow(ScreenshotUtil.toFlow(commonConnectViewModel.api.connectAuthApi.getScope()), new SyncStatusHandler(this.viewModel, 3)), new TrailDetailStateUpdater(7));
        return Unit.INSTANCE;
    }

    public HuaweiScopeCoroutine(CommonConnectViewModel commonConnectViewModel, Continuation<? super HuaweiScopeCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = commonConnectViewModel;
    }

    // The incoming value is ignored; only the continuation and view model are carried over.
    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new HuaweiScopeCoroutine(this.viewModel, (Continuation) continuation);
    }
}
