/*
 * Coroutine block that shows the same "save failed, please retry" toast as
 * RunGameQuitSaveBitmapErrorToast. It receives a CoroutineScope but uses no state from it or from
 * any fragment.
 */
package com.dorbevo.sigma.run.fragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import toast.ToastUtils;

@DebugMetadata(c = "com.dorbevo.sigma.run.fragment.RunGameQuitFragment$saveBitmapToGallery$2$2", f = "RunGameQuitFragment.kt", l = {}, m = "invokeSuspend")
public final class SaveBitmapFailureToast extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    public SaveBitmapFailureToast(Continuation<? super SaveBitmapFailureToast> continuation) {
        super(2, (Continuation) continuation);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Nothing carries over between instances, so create only wraps the new continuation.
        return (Continuation<Unit>) (Continuation) new SaveBitmapFailureToast((Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        // invoke creates the block and runs it in one call; since invokeSuspend never suspends,
        // the result is Unit rather than a suspension marker.
        return ((SaveBitmapFailureToast) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        ToastUtils.showText("保存图片失败，请重试");
        return Unit.INSTANCE;
    }
}
