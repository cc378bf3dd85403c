/*
 * Coroutine body that passes the verified start fence it was built with to the incident store's
 * clearIfMatches and returns that call's result. create copies the fence into a fresh instance for
 * each launch, and invoke builds and runs that instance immediately. The body has no suspension
 * point, so the store's result comes back directly.
 */
package run.recovery;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import run.recovery.store.RunStartRequestedFence;

@DebugMetadata(c = "com.dorbevo.sigma.run.recovery.ApplicationRunActiveRecovery$clearStartIncidentVerified$2", f = "ApplicationRunActiveRecovery.kt", l = {}, m = "invokeSuspend")
public final class ClearStartIncidentVerifiedCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Passed unchanged to clearIfMatches on each run.
    public final RunStartRequestedFence verifiedStart;

    public ClearStartIncidentVerifiedCoroutine(RunStartRequestedFence runStartRequestedFence, Continuation<? super ClearStartIncidentVerifiedCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.verifiedStart = runStartRequestedFence;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ClearStartIncidentVerifiedCoroutine(this.verifiedStart, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a CoroutineScope, or the cast throws before the store is
        // reached.
        return ((ClearStartIncidentVerifiedCoroutine) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure delivered as the resume value is rethrown, so the store is not touched after
        // an error.
        ResultKt.throwOnFailure(obj);
        return ApplicationRunActiveRecovery.getIncidentStore(ApplicationRunActiveRecovery.INSTANCE).clearIfMatches(this.verifiedStart);
    }
}
