/*
 * Coroutine lambda that shows the message of a Throwable with Toaster.showShort. create puts the
 * argument in error on a new instance, and invoke runs that instance's invokeSuspend right away.
 * invokeSuspend never suspends and returns Unit every time.
 */
package com.dorbevo.sigma.run.fragment;

import com.hjq.toast.Toaster;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlin.Unit;

@DebugMetadata(c = "com.dorbevo.sigma.run.fragment.MarathonFragment$registerStatePropertyObserver$2", f = "MarathonFragment.kt", l = {}, m = "invokeSuspend")
public final class MarathonErrorToastHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    // Holds the Throwable passed to invoke, and only create assigns it.
    public Object error;

    @Override
    public final Object invoke(Object obj, Object cont) {
        return ((MarathonErrorToastHandler) (Object) create((Throwable) obj, (Continuation) cont)).invokeSuspend(Unit.INSTANCE);
    }

    public MarathonErrorToastHandler(Continuation<? super MarathonErrorToastHandler> continuation) {
        super(2, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result throws here before the message is read.
        ResultKt.throwOnFailure(obj);
        String errorMsg = ((Throwable) error).getMessage();
        // A null message is skipped, so such an error shows no toast.
        if (errorMsg != null) {
            Toaster.showShort(errorMsg);
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object error, Continuation<?> continuation) {
        MarathonErrorToastHandler handler = new MarathonErrorToastHandler((Continuation) continuation);
        handler.error = error;
        return (Continuation<Unit>) (Continuation) handler;
    }
}
