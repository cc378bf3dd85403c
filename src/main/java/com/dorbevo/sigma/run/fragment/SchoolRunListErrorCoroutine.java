/*
 * Coroutine body that runs with each Throwable delivered to the school-run-list error listener.
 * create stores the throwable in L$0; invoke builds a new instance for each error and runs it at
 * once; invokeSuspend reads the message and never suspends, so there is no state to carry between
 * resumptions.
 */
package com.dorbevo.sigma.run.fragment;

/**
 * Handles errors from the school run list. Only non-null messages are passed to
 * the toast.
 */
@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.dorbevo.sigma.run.fragment.SchoolRunListFragment$initListener$3", f = "SchoolRunListFragment.kt", l = {}, m = "invokeSuspend")
public final class SchoolRunListErrorCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    // The observed Throwable; create sets it and invokeSuspend reads it once.
    public Object L$0;

    public SchoolRunListErrorCoroutine(kotlin.coroutines.Continuation<? super SchoolRunListErrorCoroutine> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object obj, kotlin.coroutines.Continuation<?> continuation) {
        SchoolRunListErrorCoroutine schoolRunListErrorCoroutine = new SchoolRunListErrorCoroutine((kotlin.coroutines.Continuation) continuation);
        schoolRunListErrorCoroutine.L$0 = obj;
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) schoolRunListErrorCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // The argument is cast to Throwable here, so any other type fails with ClassCastException
        // before the body runs.
        return ((SchoolRunListErrorCoroutine) (Object) create((Throwable) obj, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when the resume value is a failure, before L$0 is read.
        kotlin.ResultKt.throwOnFailure(obj);
        String message = ((Throwable) this.L$0).getMessage();
        if (message != null) {
            com.hjq.toast.Toaster.show(message);
        }
        return kotlin.Unit.INSTANCE;
    }
}
