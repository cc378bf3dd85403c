/*
 * A coroutine block that shows a thrown error's message as a toast. invoke builds a fresh instance
 * through create, which stores the Throwable in the error field, and then runs invokeSuspend at
 * once. The block has no suspension points, so it finishes within that call.
 */
package com.dorbevo.sigma.run.fragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.dorbevo.sigma.run.fragment.EquipmentFragment$initListener$2", f = "EquipmentFragment.kt", l = {}, m = "invokeSuspend")
public final class EquipmentInitErrorToast extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object error;

    public EquipmentInitErrorToast(Continuation<? super EquipmentInitErrorToast> continuation) {
        super(2, (Continuation) continuation);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        EquipmentInitErrorToast equipmentInitErrorToast = new EquipmentInitErrorToast((Continuation) continuation);
        equipmentInitErrorToast.error = obj;
        return (Continuation<Unit>) (Continuation) equipmentInitErrorToast;
    }

    @Override
    public final Object invoke(Object th, Object continuation) {
        return ((EquipmentInitErrorToast) (Object) create((Throwable) th, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure result, before the error is read.
        ResultKt.throwOnFailure(obj);
        String message = ((Throwable) this.error).getMessage();
        // A Throwable with a null message shows no toast, and the call still returns Unit.
        if (message != null) {
            com.hjq.toast.Toaster.show(message);
        }
        return Unit.INSTANCE;
    }
}
