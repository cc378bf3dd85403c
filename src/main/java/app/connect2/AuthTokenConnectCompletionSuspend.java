/*
 * Coroutine body that sends a DispatchFunction built with the value 17 to the view model and
 * finishes with Unit. invoke makes a fresh instance per call and runs it at once; the body never
 * suspends, so it completes within the call.
 */
package app.connect2;

import app.animation4.DispatchFunction;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

import com.dorbevo.sigma.connect.viewmodel.CommonConnectViewModel;

@DebugMetadata(c = "com.dorbevo.sigma.connect.viewmodel.CommonConnectViewModel$connectWithCode$1$2", f = "CommonConnectViewModel.kt", l = {}, m = "invokeSuspend")
public final class AuthTokenConnectCompletionSuspend extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public final CommonConnectViewModel viewModel;

    public AuthTokenConnectCompletionSuspend(CommonConnectViewModel viewModel, Continuation<? super AuthTokenConnectCompletionSuspend> continuation) {
        super(3, (Continuation) continuation);
        this.viewModel = viewModel;
    }

    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // Only the third argument is used, as the continuation; the first two are ignored.
        return new AuthTokenConnectCompletionSuspend(this.viewModel, (Continuation) obj3).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows only if the passed result is a failure; invoke always passes Unit, so it falls
        // through.
        ResultKt.throwOnFailure(obj);
        this.viewModel.dispatch(new DispatchFunction(17));
        return Unit.INSTANCE;
    }
}
