/*
 * Dispatches one StateResetLambda(15) action to the captured CommonConnectViewModel, used as an
 * AgeSettingStore, as a step of the connect-with-code flow. It is a two-argument suspend lambda
 * whose first argument is a FlowCollector. invoke asks create for a fresh instance bound to the
 * same view model and runs invokeSuspend on it, which dispatches once and completes without
 * suspending.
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

@DebugMetadata(c = "com.dorbevo.sigma.connect.viewmodel.CommonConnectViewModel$connectWithCode$1$1", f = "CommonConnectViewModel.kt", l = {}, m = "invokeSuspend")
public final class AuthTokenConnectStartSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    // View model captured at construction; each copy made by create reuses it, so every run
    // dispatches to the same store.
    public final CommonConnectViewModel $tmp0_rcvr;

    public AuthTokenConnectStartSuspend(CommonConnectViewModel commonConnectViewModel, Continuation<? super AuthTokenConnectStartSuspend> continuation) {
        // The 2 passed to super is the lambda's arity, matching the two arguments invoke accepts.
        super(2, (Continuation) continuation);
        this.$tmp0_rcvr = commonConnectViewModel;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new AuthTokenConnectStartSuspend(this.$tmp0_rcvr, (Continuation) continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The collector is only cast and not kept; a new instance starts with Unit as its resume
        // value, so the body runs from the top on every call.
        return ((AuthTokenConnectStartSuspend) (Object) create((FlowCollector) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Throws only if the resume value holds a failure, in which case the dispatch below never
        // happens.
        ResultKt.throwOnFailure(obj);
        AgeSettingStore ageSettingStore = this.$tmp0_rcvr;
        StateResetLambda stateResetLambda = new StateResetLambda(15);
        CommonConnectViewModel.Companion companion = CommonConnectViewModel.Companion;
        // GarminInternationalConnectStartSuspend uses StateResetLambda(16), so the two steps apply
        // different resets.
        ageSettingStore.dispatch(stateResetLambda);
        // Returning Unit rather than COROUTINE_SUSPENDED tells the caller the body finished within
        // this call.
        return Unit.INSTANCE;
    }
}
