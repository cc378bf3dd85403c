/*
 * Shows a short toast with a stored message, as a coroutine body launched from the view model. It
 * runs to completion without suspending. Each create builds a new instance that carries the same
 * message, and invoke creates one and then runs it with Unit.
 */
package com.dorbevo.sigma.chat.page;

import com.hjq.toast.Toaster;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.dorbevo.sigma.chat.page.ChatViewModel$bindSportNote$1$2$1", f = "ChatViewModel.kt", l = {}, m = "invokeSuspend")
public final class ShowToastCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String message;

    public ShowToastCoroutine(String str, Continuation<? super ShowToastCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.message = str;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ShowToastCoroutine(this.message, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // Passes the scope through create only to get a fresh instance; the body never reads the
        // scope.
        return ((ShowToastCoroutine) (Continuation) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed resume value, so no toast appears in that case.
        ResultKt.throwOnFailure(obj);
        // Toaster must already be initialised, and the call runs on whatever dispatcher launched
        // this coroutine.
        Toaster.showShort(this.message);
        return Unit.INSTANCE;
    }
}
