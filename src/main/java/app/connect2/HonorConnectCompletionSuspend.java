/*
 * Coroutine body that sends a CallbackDispatcher built with the value 19 to the view model, then
 * returns Unit. invoke ignores its first two arguments, wraps the third as the continuation of a
 * fresh instance and runs it at once, so no instance is reused between calls.
 */
package app.connect2;

import app.dispatch.CallbackDispatcher;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

import com.dorbevo.sigma.connect.viewmodel.CommonConnectViewModel;

@DebugMetadata(c = "com.dorbevo.sigma.connect.viewmodel.CommonConnectViewModel$connectWithCode$1$30", f = "CommonConnectViewModel.kt", l = {}, m = "invokeSuspend")
public final class HonorConnectCompletionSuspend extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public final CommonConnectViewModel viewModel;

    public HonorConnectCompletionSuspend(CommonConnectViewModel viewModel, Continuation<? super HonorConnectCompletionSuspend> continuation) {
        super(3, (Continuation) continuation);
        this.viewModel = viewModel;
    }

    public final Object invoke(Object obj, Object obj2, Object obj3) {
        return new HonorConnectCompletionSuspend(this.viewModel, (Continuation) obj3).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Passes through the Unit from invoke; a failure result would be rethrown.
        ResultKt.throwOnFailure(obj);
        // Runs synchronously; with no suspension point the method never returns the suspended
        // marker.
        this.viewModel.dispatch(new CallbackDispatcher(19));
        return Unit.INSTANCE;
    }
}
