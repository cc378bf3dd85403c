/*
 * One step of the connect-with-code flow that dispatches a StateCopyFunction(16) action to the
 * captured CommonConnectViewModel, treated as an AgeSettingStore. invoke casts its first argument
 * to FlowCollector, gets a new instance from create bound to the same view model, and runs
 * invokeSuspend on it with Unit. That body dispatches once and returns Unit without suspending.
 */
package app.connect2;

import com.dorbevo.sigma.connect.viewmodel.CommonConnectViewModel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import mvi.AgeSettingStore;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.dorbevo.sigma.connect.viewmodel.CommonConnectViewModel$connectWithCode$1$21", f = "CommonConnectViewModel.kt", l = {}, m = "invokeSuspend")
public final class OppoConnectStartSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    // View model receiving the action; shared by every instance create makes.
    public final CommonConnectViewModel $tmp0_rcvr;

    public OppoConnectStartSuspend(CommonConnectViewModel commonConnectViewModel, Continuation<? super OppoConnectStartSuspend> continuation) {
        super(2, (Continuation) continuation);
        this.$tmp0_rcvr = commonConnectViewModel;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new OppoConnectStartSuspend(this.$tmp0_rcvr, (Continuation) continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The collector is cast but never read by the body.
        return ((OppoConnectStartSuspend) (Object) create((FlowCollector) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure resume value throws here before anything is dispatched.
        ResultKt.throwOnFailure(obj);
        AgeSettingStore ageSettingStore = this.$tmp0_rcvr;
        com.sellafen.slytherin.biz_common.fragment.collection.StateCopyFunction stateCopyFunction = new com.sellafen.slytherin.biz_common.fragment.collection.StateCopyFunction(16);
        CommonConnectViewModel.Companion companion = CommonConnectViewModel.Companion;
        // Single synchronous dispatch; nothing is awaited, so the body ends here.
        ageSettingStore.dispatch(stateCopyFunction);
        return Unit.INSTANCE;
    }
}
