/*
 * Forwards each run-service command completion to a CompletionObserverContinuation built from the
 * service, the observation context and the completion. Its observe step runs under NonCancellable,
 * so cancelling the caller's coroutine does not interrupt it.
 */
package com.dorbevo.sigma.run.notification;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class ServiceEventForwarder implements CompletionHandler {
    public final RunNotificationService this$0;
    public final RunServiceObservationContext dispatcher;

    public ServiceEventForwarder(RunNotificationService arg1, RunServiceObservationContext arg2) {
        this.this$0 = arg1;
        this.dispatcher = arg2;
    }

    @Override
    public final Object handle(RunServiceCommandCompletion it, Continuation continuation) {
        Object withContext = kotlinx.coroutines.BuildersKt.withContext(kotlinx.coroutines.NonCancellable.INSTANCE, (kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope, Continuation<? super Unit>, Object>) (scope, cont) -> new CompletionObserverContinuation(this.this$0, this.dispatcher, it).observe(cont), continuation);
        // A suspended withContext returns the COROUTINE_SUSPENDED marker, which is passed up so
        // the caller suspends too; otherwise the handler completes with Unit.
        if (withContext == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return withContext;
        }
        return Unit.INSTANCE;
    }
}
