/*
 * Handles an error passed to a Kotlin suspend block: invoke builds a fresh handler holding the
 * Throwable and runs it at once. If the error has a message, it is shown as a short toast. The
 * fragment then navigates home only when the onboarding preferences say no draft should be loaded.
 */
package app.lambdas;

import com.hjq.toast.Toaster;
import com.dorbevo.sigma.account.fragment.onboard.StepFourFragment;
import com.dorbevo.sigma.account.viewmodel.OnboardingViewModel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KProperty;

@DebugMetadata(f = "StepFourFragment.kt", l = {}, m = "invokeSuspend", c = "com.dorbevo.sigma.account.fragment.onboard.StepFourFragment$registerStatePropertyObserver$2")
public final class StepFourErrorHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    // Set by create before invokeSuspend runs, and read there as a Throwable.
    public Object error;
    public final StepFourFragment fragment;

    @Override
    public final Object invoke(Object value, Object continuation) {
        // Each call gets its own instance, so runs never share the error field. The value must be
        // a Throwable or the cast throws ClassCastException.
        return ((StepFourErrorHandler) (Object) create((Throwable) value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed result is a failure; otherwise the Unit passed in is ignored.
        ResultKt.throwOnFailure(result);
        String message = ((Throwable) error).getMessage();
        // An error with a null message is dropped: there is no toast and no navigation.
        if (message != null) {
            StepFourFragment fragment = this.fragment;
            Toaster.showShort(message);
            if (!fragment.getOnboardingViewModel().getPreferences().shouldLoad()) {
                fragment.navigateHome();
            }
        }
        return Unit.INSTANCE;
    }

    public StepFourErrorHandler(StepFourFragment fragment, Continuation<? super StepFourErrorHandler> continuation) {
        super(2, (Continuation) continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        StepFourErrorHandler handler = new StepFourErrorHandler(fragment, (Continuation) continuation);
        handler.error = value;
        return (Continuation<Unit>) (Continuation) handler;
    }
}
