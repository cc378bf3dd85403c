/*
 * Coroutine block, run in a CoroutineScope, that shows a toast saying the image could not be saved
 * and asking the user to retry. It holds no state, so create returns a fresh, empty instance each
 * time.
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

@DebugMetadata(c = "com.dorbevo.sigma.run.fragment.RunGameQuitFragment$saveBitmapToGallery$3", f = "RunGameQuitFragment.kt", l = {}, m = "invokeSuspend")
public final class RunGameQuitSaveBitmapErrorToast extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    public RunGameQuitSaveBitmapErrorToast(Continuation<? super RunGameQuitSaveBitmapErrorToast> continuation) {
        super(2, (Continuation) continuation);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // The scope argument is not kept, because the body needs nothing from it.
        return (Continuation<Unit>) (Continuation) new RunGameQuitSaveBitmapErrorToast((Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((RunGameQuitSaveBitmapErrorToast) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The block never suspends: after rethrowing any failure carried in the resume value, it
        // shows the toast and returns Unit at once.
        ResultKt.throwOnFailure(obj);
        ToastUtils.showText("保存图片失败，请重试");
        return Unit.INSTANCE;
    }
}
