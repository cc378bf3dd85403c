/*
 * Turns each BaseResponse emitted to the equipment fragment into a toast. create stores the
 * response on a fresh instance, and invokeSuspend picks the text to show. On failure it is the
 * server's msg; on success it is the localized equip_unbindSuccess string.
 */
package com.dorbevo.sigma.run.fragment;

import com.hjq.toast.Toaster;
import com.dorbevo.sigma.run.R;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.resources.LanguageManager;
import app.response.BaseResponse;
import kotlin.ResultKt;
import kotlin.Unit;

@DebugMetadata(c = "com.dorbevo.sigma.run.fragment.EquipmentFragment$initListener$9", f = "EquipmentFragment.kt", l = {}, m = "invokeSuspend")
public final class EquipmentUnbindCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object value;
    public final EquipmentFragment fragment;

    public EquipmentUnbindCollector(EquipmentFragment fragment, Continuation<? super EquipmentUnbindCollector> continuation) {
        super(2, (Continuation)continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation<Unit> create(final Object obj, final Continuation<?> continuation) {
        final EquipmentUnbindCollector equipmentUnbindCollector = new EquipmentUnbindCollector(this.fragment, (Continuation)continuation);
        equipmentUnbindCollector.value = obj;
        return (Continuation<Unit>)(Continuation)equipmentUnbindCollector;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        // The emitted value must be a BaseResponse. The cast happens here, before create runs, so
        // any other type fails with ClassCastException.
        return ((EquipmentUnbindCollector)(Object)create((BaseResponse)o, (Continuation)o2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        final CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(o);
        final BaseResponse baseResponse = (BaseResponse)this.value;
        // When success is false, only the server message is shown.
        if (!baseResponse.getSuccess()) {
            // getMsg is handed to Toaster unchanged. The early return keeps the localized success
            // toast from also appearing.
            com.hjq.toast.Toaster.show(baseResponse.getMsg());
            return Unit.INSTANCE;
        }
        // The localized unbind message is shown only when success is set.
        Toaster.show(LanguageManager.getLocalizedString(R.string.equip_unbindSuccess));
        return Unit.INSTANCE;
    }
}
