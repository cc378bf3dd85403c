/*
 * Error step of the connect-with-code flow that dispatches one app.download5.ActionDispatcher
 * action to the captured CommonConnectViewModel through its AgeSettingStore side. invoke casts its
 * three arguments, builds a fresh instance bound to the same view model and runs it at once.
 * invokeSuspend dispatches and returns Unit without suspending.
 */
package app.connect2;

import com.dorbevo.sigma.connect.viewmodel.CommonConnectViewModel;

import app.download5.ActionDispatcher;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import mvi.AgeSettingStore;
import kotlin.jvm.functions.Function3;

/**
 * Error handler in the connect-with-code flow. Each error sets the state built by
 * ActionDispatcher(11). The collector and the throwable are left unread.
 */
@DebugMetadata(c = "com.dorbevo.sigma.connect.viewmodel.CommonConnectViewModel$connectWithCode$1$22", f = "CommonConnectViewModel.kt", l = {}, m = "invokeSuspend")
public final class OppoConnectCompletionSuspend extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    // Captured view model; every instance built by invoke dispatches to it.
    public final CommonConnectViewModel $tmp0_rcvr;

    public OppoConnectCompletionSuspend(CommonConnectViewModel commonConnectViewModel, Continuation<? super OppoConnectCompletionSuspend> continuation) {
        super(3, (Continuation) continuation);
        this.$tmp0_rcvr = commonConnectViewModel;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        FlowCollector flowCollector = (FlowCollector) obj;
        Throwable th = (Throwable) obj2;
        Continuation continuation = (Continuation) obj3;
        // No create step is used here; invoke constructs the instance directly with the
        // continuation it was given.
        return new OppoConnectCompletionSuspend(this.$tmp0_rcvr, continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // invoke always passes Unit, so this throws only if the body is resumed with a failure.
        ResultKt.throwOnFailure(obj);
        AgeSettingStore ageSettingStore = this.$tmp0_rcvr;
        ActionDispatcher actionDispatcher = new ActionDispatcher(11);
        CommonConnectViewModel.Companion companion = CommonConnectViewModel.Companion;
        // The dispatch happens within this call, so the action is sent before invoke returns.
        ageSettingStore.dispatch(actionDispatcher);
        return Unit.INSTANCE;
    }
}
