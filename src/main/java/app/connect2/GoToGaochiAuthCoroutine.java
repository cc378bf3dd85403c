/*
 * Suspend lambda that, once started in a coroutine scope, fires one token request through the
 * shared CommonConnectViewModel and returns without suspending. invoke builds a fresh instance
 * through create and runs its body with Unit as the resumed value.
 */
package app.connect2;

import com.dorbevo.sigma.connect.viewmodel.CommonConnectViewModel;

import app.network6.NetworkStatsCollector;
import app.screenshot.ScreenshotUtil;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body of arity 2 that requests a new auth token and passes the result to
 * ConnectStateReducer kind 3, which keeps it as the state's authURLAsync.
 */
@DebugMetadata(c = "com.dorbevo.sigma.connect.viewmodel.CommonConnectViewModel$goToGaochiAuthPage$1", f = "CommonConnectViewModel.kt", l = {}, m = "invokeSuspend")
public final class GoToGaochiAuthCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Captured view model; create copies it into each new instance, so every run targets the same
    // view model.
    public final CommonConnectViewModel viewModel;

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((GoToGaochiAuthCoroutine) (Object) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value carries a failure; invoke passes Unit, which never does.
        ResultKt.throwOnFailure(obj);
        CommonConnectViewModel commonConnectViewModel = this.viewModel;
        // The body calls collect as a plain call and returns Unit right away, so it never
        // suspends.
        commonConnectViewModel.collect(NetworkStatsCollector.wrapFlow(ScreenshotUtil.toFlow(commonConnectViewModel.api.connectAuthApi.requestGaochiAuthTokenNew()), null), new ConnectStateReducer(3));
        return Unit.INSTANCE;
    }

    public GoToGaochiAuthCoroutine(CommonConnectViewModel commonConnectViewModel, Continuation<? super GoToGaochiAuthCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = commonConnectViewModel;
    }

    // Ignores the incoming value and builds a new instance bound to the given continuation.
    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new GoToGaochiAuthCoroutine(this.viewModel, (Continuation) continuation);
    }
}
