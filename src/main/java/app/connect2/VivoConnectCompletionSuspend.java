/*
 * Error step of the connect-with-code flow that dispatches a CollectionDispatchFunction(10) action
 * to the captured CommonConnectViewModel, seen as an AgeSettingStore. Every error leads to the
 * same action because the collector and throwable are cast but not read. invoke builds a fresh
 * instance with the same view model and its continuation, then runs invokeSuspend, which finishes
 * without suspending.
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
import kotlin.jvm.functions.Function3;

@DebugMetadata(c = "com.dorbevo.sigma.connect.viewmodel.CommonConnectViewModel$connectWithCode$1$18", f = "CommonConnectViewModel.kt", l = {}, m = "invokeSuspend")
public final class VivoConnectCompletionSuspend extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    // Captured view model; each instance from invoke dispatches to it.
    public final CommonConnectViewModel $tmp0_rcvr;

    public VivoConnectCompletionSuspend(CommonConnectViewModel commonConnectViewModel, Continuation<? super VivoConnectCompletionSuspend> continuation) {
        super(3, (Continuation) continuation);
        this.$tmp0_rcvr = commonConnectViewModel;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        FlowCollector flowCollector = (FlowCollector) obj;
        Throwable th = (Throwable) obj2;
        Continuation continuation = (Continuation) obj3;
        // Unit is given as the resume value, so the body runs straight through.
        return new VivoConnectCompletionSuspend(this.$tmp0_rcvr, continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Throws only for a failure resume value, skipping the dispatch.
        ResultKt.throwOnFailure(obj);
        AgeSettingStore ageSettingStore = this.$tmp0_rcvr;
        com.sellafen.slytherin.biz_common.fragment.collection.CollectionDispatchFunction collectionDispatchFunction = new com.sellafen.slytherin.biz_common.fragment.collection.CollectionDispatchFunction(10);
        CommonConnectViewModel.Companion companion = CommonConnectViewModel.Companion;
        // Sent once per error, synchronously within this call.
        ageSettingStore.dispatch(collectionDispatchFunction);
        return Unit.INSTANCE;
    }
}
