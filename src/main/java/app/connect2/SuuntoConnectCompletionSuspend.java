/*
 * Error step of the connect-with-code flow: given a collector, a Throwable and a continuation, it
 * dispatches a CallbackDispatcher(18) action to the captured CommonConnectViewModel, used as an
 * AgeSettingStore. Neither the collector nor the throwable is read, so every error leads to the
 * same action. invoke builds a fresh instance and runs invokeSuspend, which completes without
 * suspending.
 */
package app.connect2;

import com.dorbevo.sigma.connect.viewmodel.CommonConnectViewModel;

import app.dispatch.CallbackDispatcher;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import mvi.AgeSettingStore;
import kotlin.jvm.functions.Function3;

@DebugMetadata(c = "com.dorbevo.sigma.connect.viewmodel.CommonConnectViewModel$connectWithCode$1$14", f = "CommonConnectViewModel.kt", l = {}, m = "invokeSuspend")
public final class SuuntoConnectCompletionSuspend extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    // Captured view model; each new instance from invoke targets the same store.
    public final CommonConnectViewModel $tmp0_rcvr;

    public SuuntoConnectCompletionSuspend(CommonConnectViewModel commonConnectViewModel, Continuation<? super SuuntoConnectCompletionSuspend> continuation) {
        super(3, (Continuation) continuation);
        this.$tmp0_rcvr = commonConnectViewModel;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        FlowCollector flowCollector = (FlowCollector) obj;
        Throwable th = (Throwable) obj2;
        Continuation continuation = (Continuation) obj3;
        // The continuation is handed to the new instance; the other two arguments are dropped
        // after the casts.
        return new SuuntoConnectCompletionSuspend(this.$tmp0_rcvr, continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Only a failure resume value throws here, skipping the dispatch.
        ResultKt.throwOnFailure(obj);
        AgeSettingStore ageSettingStore = this.$tmp0_rcvr;
        CallbackDispatcher callbackDispatcher = new CallbackDispatcher(18);
        CommonConnectViewModel.Companion companion = CommonConnectViewModel.Companion;
        // Dispatched once per error, with nothing awaited afterwards.
        ageSettingStore.dispatch(callbackDispatcher);
        return Unit.INSTANCE;
    }
}
