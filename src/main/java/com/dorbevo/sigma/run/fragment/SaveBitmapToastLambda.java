/*
 * Two-argument suspend lambda, called with a CoroutineScope as its value, that shows a toast
 * saying the image was saved to the gallery. It returns Unit without suspending.
 */
package com.dorbevo.sigma.run.fragment;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.Continuation;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import toast.ToastUtils;

@DebugMetadata(c = "com.dorbevo.sigma.run.fragment.RunGameQuitFragment$saveBitmapToGallery$2$1", f = "RunGameQuitFragment.kt", l = {}, m = "invokeSuspend")
public final class SaveBitmapToastLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public SaveBitmapToastLambda(Continuation<? super SaveBitmapToastLambda> continuation) {
        super(2, (Continuation) continuation);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        // create() ignores the value, since the lambda captures no state.
        return (Continuation<Unit>) (Continuation) new SaveBitmapToastLambda((Continuation) continuation);
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) value;
        Continuation<?> continuation2 = (Continuation) continuation;
        // The scope argument is cast but not passed on. The body runs at once on a new instance.
        return new SaveBitmapToastLambda((Continuation) continuation2).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown before the toast, so no toast appears in that case.
        ResultKt.throwOnFailure(value);
        ToastUtils.showText("图片已保存到相册");
        return Unit.INSTANCE;
    }
}
