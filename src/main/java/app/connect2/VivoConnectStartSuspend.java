/*
 * One step of the connect-with-code flow that dispatches an ActionDispatcher(12) action, from the
 * app.dispatch package rather than a same-named class elsewhere, to the captured
 * CommonConnectViewModel as an AgeSettingStore. invoke casts its first argument to FlowCollector,
 * asks create for a new instance bound to the same view model, and runs invokeSuspend with Unit,
 * which dispatches once without suspending.
 */
package app.connect2;

import com.dorbevo.sigma.connect.viewmodel.CommonConnectViewModel;

import app.dispatch.ActionDispatcher;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import mvi.AgeSettingStore;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.dorbevo.sigma.connect.viewmodel.CommonConnectViewModel$connectWithCode$1$17", f = "CommonConnectViewModel.kt", l = {}, m = "invokeSuspend")
public final class VivoConnectStartSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    // View model shared by every instance create builds.
    public final CommonConnectViewModel $tmp0_rcvr;

    public VivoConnectStartSuspend(CommonConnectViewModel commonConnectViewModel, Continuation<? super VivoConnectStartSuspend> continuation) {
        super(2, (Continuation) continuation);
        this.$tmp0_rcvr = commonConnectViewModel;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new VivoConnectStartSuspend(this.$tmp0_rcvr, (Continuation) continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The collector argument is cast and then ignored.
        return ((VivoConnectStartSuspend) (Object) create((FlowCollector) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure resume value throws here, before the action is built.
        ResultKt.throwOnFailure(obj);
        AgeSettingStore ageSettingStore = this.$tmp0_rcvr;
        ActionDispatcher actionDispatcher = new ActionDispatcher(12);
        CommonConnectViewModel.Companion companion = CommonConnectViewModel.Companion;
        // The action is dispatched within this call and nothing is awaited.
        ageSettingStore.dispatch(actionDispatcher);
        return Unit.INSTANCE;
    }
}
