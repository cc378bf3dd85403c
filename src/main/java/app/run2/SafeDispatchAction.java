/*
 * Coroutine body that runs a plain action once inside a launched coroutine, used by
 * ScopedDispatcher. create makes a fresh copy bound to a new continuation, and invoke builds that
 * copy and runs it straight away. invokeSuspend rethrows a failed resume result before calling the
 * action. The body has no suspension point, so it finishes with Unit whenever the action returns
 * normally.
 */
package app.run2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.ixrara.slytherin.core.track.run.ProcessRunObservabilityDispatcher$safeDispatcher$2$1$1", f = "RunObservabilityDispatcher.kt", l = {}, m = "invokeSuspend")
public final class SafeDispatchAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function0<Unit> action;

    public SafeDispatchAction(Function0<Unit> action, Continuation<? super SafeDispatchAction> continuation) {
        // An arity of 2 matches the two arguments that invoke receives: the scope and the
        // continuation.
        super(2, (Continuation) continuation);
        this.action = action;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new SafeDispatchAction(this.action, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is cast to CoroutineScope but not stored. Each call runs on a new
        // instance, so one lambda object can be started more than once.
        return ((SafeDispatchAction) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        this.action.invoke();
        return Unit.INSTANCE;
    }
}
