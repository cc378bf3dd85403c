/*
 * Dispatches one StateResetLambda(16) action to the captured CommonConnectViewModel, treated as an
 * AgeSettingStore, as a step of the connect-with-code flow. invoke casts its first argument to
 * FlowCollector, gets a new instance from create bound to the same view model, and runs
 * invokeSuspend on it. That body dispatches once and returns Unit without suspending.
 */
package app.connect2;

import com.dorbevo.sigma.connect.viewmodel.CommonConnectViewModel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlinx.coroutines.flow.FlowCollector;
import app.lambdas.StateResetLambda;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import mvi.AgeSettingStore;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.dorbevo.sigma.connect.viewmodel.CommonConnectViewModel$connectWithCode$1$25", f = "CommonConnectViewModel.kt", l = {}, m = "invokeSuspend")
public final class GarminInternationalConnectStartSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    // Captured view model, passed on to every instance create builds; the dispatch always targets
    // it.
    public final CommonConnectViewModel $tmp0_rcvr;

    public GarminInternationalConnectStartSuspend(CommonConnectViewModel commonConnectViewModel, Continuation<? super GarminInternationalConnectStartSuspend> continuation) {
        super(2, (Continuation) continuation);
        this.$tmp0_rcvr = commonConnectViewModel;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new GarminInternationalConnectStartSuspend(this.$tmp0_rcvr, (Continuation) continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Unit is given as the resume value, so throwOnFailure below finds no failure on this
        // path.
        return ((GarminInternationalConnectStartSuspend) (Object) create((FlowCollector) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Only a failure resume value throws here, and that skips the dispatch entirely.
        ResultKt.throwOnFailure(obj);
        AgeSettingStore ageSettingStore = this.$tmp0_rcvr;
        StateResetLambda stateResetLambda = new StateResetLambda(16);
        CommonConnectViewModel.Companion companion = CommonConnectViewModel.Companion;
        // AuthTokenConnectStartSuspend uses StateResetLambda(15). Swapping the two numbers would swap which reset each
        // step applies.
        ageSettingStore.dispatch(stateResetLambda);
        // Completes in the same call; there is no suspension point to resume from.
        return Unit.INSTANCE;
    }
}
