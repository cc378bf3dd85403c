/*
 * Coroutine body that sets the view model's loading state to true and then finishes. create copies
 * the view model into a fresh instance for each launch, and invoke builds that instance and runs
 * it at once with Unit. The body has no suspension point, so each run returns Unit directly.
 */
package app.home.sport;

import com.dorbevo.sigma.home.viewmodel.SigViewModel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.dorbevo.sigma.home.viewmodel.SigViewModel$checkHasNewSportSummary$1$2$1", f = "SigViewModel.kt", l = {}, m = "invokeSuspend")
public final class SportSummaryCheckCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SigViewModel model;

    public SportSummaryCheckCoroutine(SigViewModel sigViewModel, Continuation<? super SportSummaryCheckCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.model = sigViewModel;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new SportSummaryCheckCoroutine(this.model, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is cast to CoroutineScope, so a caller passing anything else fails
        // with ClassCastException before the body runs.
        return ((SportSummaryCheckCoroutine) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure passed in as the resume value is rethrown here, before the view model is
        // touched.
        ResultKt.throwOnFailure(obj);
        this.model.getLoadingState().setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
