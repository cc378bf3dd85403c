/*
 * Coroutine lambda that takes a Throwable and shows its message as a toast. invoke builds a fresh
 * instance through create, which stores the argument in error, and then runs invokeSuspend on that
 * instance. invokeSuspend never suspends and always returns Unit.
 */
package com.dorbevo.sigma.run.fragment;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlin.Unit;

@DebugMetadata(c = "com.dorbevo.sigma.run.fragment.EquipmentFragment$initListener$5", f = "EquipmentFragment.kt", l = {}, m = "invokeSuspend")
public final class EquipmentErrorHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    // Only create assigns this field, and invokeSuspend casts it to Throwable, so it must be set
    // before invokeSuspend runs.
    public Object error;

    @Override
    public final Object invoke(Object obj, Object cont) {
        return ((EquipmentErrorHandler) (Object) create((Throwable) obj, (Continuation) cont)).invokeSuspend(Unit.INSTANCE);
    }

    public EquipmentErrorHandler(Continuation<? super EquipmentErrorHandler> continuation) {
        super(2, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the resumed result is a failure, this rethrows before error is read.
        ResultKt.throwOnFailure(obj);
        String message = ((Throwable) error).getMessage();
        // A Throwable with a null message produces no toast.
        if (message != null) {
            com.hjq.toast.Toaster.show(message);
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        EquipmentErrorHandler handler = new EquipmentErrorHandler((Continuation) continuation);
        handler.error = obj;
        return (Continuation<Unit>) (Continuation) handler;
    }
}
