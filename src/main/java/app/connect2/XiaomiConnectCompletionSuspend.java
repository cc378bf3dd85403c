/*
 * Sends one action to the captured CommonConnectViewModel's store whenever the connect-with-code
 * flow reports an error, finishing in the same call. invoke casts its three arguments, constructs
 * a fresh instance with the same view model and continuation, and runs invokeSuspend with Unit.
 */
package app.connect2;

import com.dorbevo.sigma.connect.viewmodel.CommonConnectViewModel;

import app.animation4.ActionDispatcher;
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
 * Error handler in the connect-with-code flow. Whatever the error, it moves the view model to the
 * state built by ActionDispatcher(18). The collector and the throwable are not read.
 */
@DebugMetadata(c = "com.dorbevo.sigma.connect.viewmodel.CommonConnectViewModel$connectWithCode$1$10", f = "CommonConnectViewModel.kt", l = {}, m = "invokeSuspend")
public final class XiaomiConnectCompletionSuspend extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    // Captured view model; each instance built by invoke targets it.
    public final CommonConnectViewModel $tmp0_rcvr;

    public XiaomiConnectCompletionSuspend(CommonConnectViewModel commonConnectViewModel, Continuation<? super XiaomiConnectCompletionSuspend> continuation) {
        super(3, (Continuation) continuation);
        this.$tmp0_rcvr = commonConnectViewModel;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        FlowCollector flowCollector = (FlowCollector) obj;
        Throwable th = (Throwable) obj2;
        Continuation continuation = (Continuation) obj3;
        // A new instance per error means no state is kept from earlier failures.
        return new XiaomiConnectCompletionSuspend(this.$tmp0_rcvr, continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Throws only when resumed with a failure; the dispatch is then skipped.
        ResultKt.throwOnFailure(obj);
        AgeSettingStore ageSettingStore = this.$tmp0_rcvr;
        // ActionDispatcher here comes from app.animation4, not the same-named classes in other
        // packages.
        ActionDispatcher actionDispatcher = new ActionDispatcher(18);
        CommonConnectViewModel.Companion companion = CommonConnectViewModel.Companion;
        ageSettingStore.dispatch(actionDispatcher);
        return Unit.INSTANCE;
    }
}
