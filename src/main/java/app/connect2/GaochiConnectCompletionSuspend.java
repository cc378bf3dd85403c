/*
 * Coroutine body that sends a CollectionDispatchFunction built with the value 11 to the view
 * model, then returns Unit. Each invoke call creates a new instance bound to the continuation in
 * its third argument and runs it immediately; nothing suspends, so the result is Unit, never the
 * suspended marker.
 */
package app.connect2;

import com.sellafen.slytherin.biz_common.fragment.collection.CollectionDispatchFunction;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

import com.dorbevo.sigma.connect.viewmodel.CommonConnectViewModel;

@DebugMetadata(c = "com.dorbevo.sigma.connect.viewmodel.CommonConnectViewModel$connectWithCode$1$6", f = "CommonConnectViewModel.kt", l = {}, m = "invokeSuspend")
public final class GaochiConnectCompletionSuspend extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public final CommonConnectViewModel viewModel;

    public GaochiConnectCompletionSuspend(CommonConnectViewModel viewModel, Continuation<? super GaochiConnectCompletionSuspend> continuation) {
        super(3, (Continuation) continuation);
        this.viewModel = viewModel;
    }

    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // The first two arguments are not read; only the continuation carries over.
        return new GaochiConnectCompletionSuspend(this.viewModel, (Continuation) obj3).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed incoming result would be rethrown here; invoke always feeds Unit.
        ResultKt.throwOnFailure(obj);
        this.viewModel.dispatch(new CollectionDispatchFunction(11));
        return Unit.INSTANCE;
    }
}
