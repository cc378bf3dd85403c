/*
 * Shows the message of each emitted Throwable as a toast through Toaster. create stores the error
 * in a new instance and invokeSuspend reads it back. An error whose getMessage returns null
 * produces no toast and is dropped without any log.
 */
package com.dorbevo.sigma.run.fragment;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlin.Unit;

// ===== EquipmentFragment =====
@DebugMetadata(c = "com.dorbevo.sigma.run.fragment.EquipmentFragment$initListener$8", f = "EquipmentFragment.kt", l = {}, m = "invokeSuspend")
public final class EquipmentErrorToaster extends SuspendLambda implements Function2<Object, Object, Object> {
    // Holds the Throwable for this run. invoke casts the emitted value first, so any other type
    // fails with ClassCastException before create runs.
    public Object value;

    // Takes no fragment, since the toast goes through the static Toaster rather than through any
    // view.
    public EquipmentErrorToaster(Continuation<? super EquipmentErrorToaster> continuation) {
        super(2, (Continuation)continuation);
    }

    @Override
    public final Continuation<Unit> create(final Object obj, final Continuation<?> continuation) {
        final EquipmentErrorToaster equipmentErrorToaster = new EquipmentErrorToaster((Continuation)continuation);
        equipmentErrorToaster.value = obj;
        return (Continuation<Unit>)(Continuation)equipmentErrorToaster;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        return ((EquipmentErrorToaster)(Object)create((Throwable)o, (Continuation)o2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(o);
        final String message = ((Throwable)this.value).getMessage();
        if (message != null) {
            com.hjq.toast.Toaster.show(message);
        }
        return Unit.INSTANCE;
    }
}
