/*
 * Coroutine body that runs the confirm callback once when launched, but only if the enabled flag
 * captured at construction is true.
 */
package app.trainingplan.ui;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.dorbevo.sigma.compose.trainingplan.screen.TrainingPlanOverviewScreenKt$TrainingPlanOverviewScreen$11$3$1", f = "TrainingPlanOverviewScreen.kt", l = {}, m = "invokeSuspend")
public final class ConfirmCallbackContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean $enabled;
    public final Function0<Unit> $onConfirm;

    public ConfirmCallbackContinuation(boolean enabled, Function0<Unit> onConfirm, Continuation<? super ConfirmCallbackContinuation> continuation) {
        // Arity 2 matches the scope-and-continuation shape of invoke.
        super(2, (Continuation) continuation);
        this.$enabled = enabled;
        this.$onConfirm = onConfirm;
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Each launch gets a fresh instance that carries the same flag and callback, so no state
        // is shared between runs.
        return (Continuation<Unit>) (Continuation) new ConfirmCallbackContinuation(this.$enabled, this.$onConfirm, (Continuation) continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object coroutineScope, Object continuation) {
        // The scope argument is cast but not otherwise used, and the body starts with Unit as its
        // input.
        return ((ConfirmCallbackContinuation) (Object) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the resume value is a failure, before the callback can run.
        ResultKt.throwOnFailure(obj);
        // There are no suspension points, so the body completes in one step.
        if (this.$enabled) {
            this.$onConfirm.invoke();
        }
        return Unit.INSTANCE;
    }
}
