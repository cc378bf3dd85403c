/*
 * One step of the connect-with-code flow that dispatches a MiscActionDispatcher(13) action to the
 * captured CommonConnectViewModel, used as an AgeSettingStore. invoke casts its first argument to
 * FlowCollector, gets a fresh instance from create sharing the view model, and runs invokeSuspend
 * with Unit. The body dispatches once and returns Unit in the same call.
 */
package app.connect2;

import com.dorbevo.sigma.connect.viewmodel.CommonConnectViewModel;

import app.animation4.MiscActionDispatcher;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import mvi.AgeSettingStore;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.dorbevo.sigma.connect.viewmodel.CommonConnectViewModel$connectWithCode$1$13", f = "CommonConnectViewModel.kt", l = {}, m = "invokeSuspend")
public final class SuuntoConnectStartSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    // Store that receives the action; create passes it to every copy.
    public final CommonConnectViewModel $tmp0_rcvr;

    public SuuntoConnectStartSuspend(CommonConnectViewModel commonConnectViewModel, Continuation<? super SuuntoConnectStartSuspend> continuation) {
        super(2, (Continuation) continuation);
        this.$tmp0_rcvr = commonConnectViewModel;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new SuuntoConnectStartSuspend(this.$tmp0_rcvr, (Continuation) continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The collector is only cast; the body never touches it.
        return ((SuuntoConnectStartSuspend) (Object) create((FlowCollector) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure resume value, in which case no action is sent.
        ResultKt.throwOnFailure(obj);
        AgeSettingStore ageSettingStore = this.$tmp0_rcvr;
        MiscActionDispatcher miscActionDispatcher = new MiscActionDispatcher(13);
        CommonConnectViewModel.Companion companion = CommonConnectViewModel.Companion;
        // The dispatch is the only effect of this step; nothing suspends afterwards.
        ageSettingStore.dispatch(miscActionDispatcher);
        return Unit.INSTANCE;
    }
}
