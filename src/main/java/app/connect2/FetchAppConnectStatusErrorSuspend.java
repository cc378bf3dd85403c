/*
 * Coroutine body that logs an error through AppLog under the view model's tag. invoke takes the
 * throwable from its second argument, stores it on a fresh instance and runs that instance at
 * once; the body never suspends and returns Unit.
 */
package app.connect2;

import app.log.AppLog;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

import com.dorbevo.sigma.connect.viewmodel.CommonConnectViewModel;

@DebugMetadata(c = "com.dorbevo.sigma.connect.viewmodel.CommonConnectViewModel$fetchAppConnectStatus$1$1", f = "CommonConnectViewModel.kt", l = {}, m = "invokeSuspend")
public final class FetchAppConnectStatusErrorSuspend extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    // Set by invoke on the new instance just before it runs, so each run reads only its own error.
    public Object error;
    public final CommonConnectViewModel viewModel;

    public FetchAppConnectStatusErrorSuspend(CommonConnectViewModel commonConnectViewModel, Continuation<? super FetchAppConnectStatusErrorSuspend> continuation) {
        super(3, (Continuation) continuation);
        this.viewModel = commonConnectViewModel;
    }

    public final Object invoke(Object obj, Object obj2, Object obj3) {
        FetchAppConnectStatusErrorSuspend lambda = new FetchAppConnectStatusErrorSuspend(this.viewModel, (Continuation) obj3);
        // The cast requires a Throwable or null, else ClassCastException; the first argument is
        // ignored and the third is the continuation.
        lambda.error = (Throwable) obj2;
        return lambda.invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Throwable th = (Throwable) this.error;
        // The message, which may be null, is passed alongside the throwable itself.
        AppLog.logError(this.viewModel.tag, th.getMessage(), th);
        return Unit.INSTANCE;
    }
}
