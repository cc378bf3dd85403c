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
        Object withContext = hb0.f_2.h(hb0.x1_2.a, new CompletionObserverContinuation(this.this$0, this.dispatcher, it, null), continuation);
        if (withContext == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return withContext;
        }
        return Unit.INSTANCE;
    }
}
