/*
 * Coroutine block run for each Throwable that a state property of SelectSchoolFragment emits. It
 * shows the error's message as a toast when there is one, then hides the loading view and shows
 * the error view.
 */
package com.dorbevo.sigma.run.fragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.dorbevo.sigma.run.fragment.SelectSchoolFragment$registerStatePropertyObserver$2", f = "SelectSchoolFragment.kt", l = {}, m = "invokeSuspend")
// Left out: SelectSchoolFragment.kt has no getBinding() and FragmentSelectSchoolBinding no loadingView/errorView.
public final class SelectSchoolErrorObserver extends SuspendLambda implements Function2<Throwable, Continuation<? super Unit>, Object> {
    // The emitted Throwable, cast back in invokeSuspend.
    public Object L$0;
    public final SelectSchoolFragment this$0;

    public SelectSchoolErrorObserver(SelectSchoolFragment selectSchoolFragment, Continuation<? super SelectSchoolErrorObserver> continuation) {
        super(2, (Continuation) continuation);
        this.this$0 = selectSchoolFragment;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        SelectSchoolErrorObserver selectSchoolErrorObserver = new SelectSchoolErrorObserver(this.this$0, (Continuation) continuation);
        selectSchoolErrorObserver.L$0 = obj;
        return (Continuation<Unit>) (Continuation) selectSchoolErrorObserver;
    }

    @Override
    public final Object invoke(Throwable throwable, Continuation<? super Unit> continuation) {
        return ((SelectSchoolErrorObserver) (Object) create(throwable, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // This expects a non-null Throwable; a null emission throws here before any view changes.
        String message = ((Throwable) this.L$0).getMessage();
        if (message != null) {
            // A Throwable without a message skips the toast but still switches the views.
            com.hjq.toast.Toaster.show(message);
        }
        // 8 is View.GONE and 0 is View.VISIBLE, so the error view takes the loading view's place.
        this.this$0.getBinding().loadingView.setVisibility(8);
        this.this$0.getBinding().errorView.setVisibility(0);
        return Unit.INSTANCE;
    }
}
