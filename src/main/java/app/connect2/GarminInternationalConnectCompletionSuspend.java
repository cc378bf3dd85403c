/*
 * Coroutine body that sends an ActionDispatcher built with the value 19 to the view model and ends
 * with Unit. Each invoke call builds a new instance around the continuation given as its third
 * argument and runs it on the spot; the body never suspends.
 */
package app.connect2;

import app.animation4.ActionDispatcher;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

import com.dorbevo.sigma.connect.viewmodel.CommonConnectViewModel;

@DebugMetadata(c = "com.dorbevo.sigma.connect.viewmodel.CommonConnectViewModel$connectWithCode$1$26", f = "CommonConnectViewModel.kt", l = {}, m = "invokeSuspend")
public final class GarminInternationalConnectCompletionSuspend extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    // Shared with every instance invoke creates, since it is passed to each constructor call.
    public final CommonConnectViewModel viewModel;

    public GarminInternationalConnectCompletionSuspend(CommonConnectViewModel viewModel, Continuation<? super GarminInternationalConnectCompletionSuspend> continuation) {
        super(3, (Continuation) continuation);
        this.viewModel = viewModel;
    }

    public final Object invoke(Object obj, Object obj2, Object obj3) {
        return new GarminInternationalConnectCompletionSuspend(this.viewModel, (Continuation) obj3).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows only a failed result; the Unit that invoke passes goes straight through.
        ResultKt.throwOnFailure(obj);
        this.viewModel.dispatch(new ActionDispatcher(19));
        return Unit.INSTANCE;
    }
}
