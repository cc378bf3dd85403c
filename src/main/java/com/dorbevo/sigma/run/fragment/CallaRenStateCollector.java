/*
 * Applies each emitted LoadStatus to the CallaRen fragment's loading and error views. create
 * copies the status into a new instance. invokeSuspend shows loadingView only for LOADING and
 * errorView only for ERROR, and hides both for any other status. On ERROR it also sets the
 * fragment's cachedMapState to null, so the map state held before the failure is dropped.
 */
package com.dorbevo.sigma.run.fragment;

import android.view.View;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import track.model.LoadStatus;
import kotlin.ResultKt;
import kotlin.Unit;

// ===== CallaRenNewFragment =====
@DebugMetadata(c = "com.dorbevo.sigma.run.fragment.CallaRenNewFragment$observeMapState$10", f = "CallaRenNewFragment.kt", l = {}, m = "invokeSuspend")
public final class CallaRenStateCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object value;
    // Fragment whose binding views and cachedMapState are updated. It is shared by every copy made
    // in create.
    public final CallaRenNewFragment fragment;

    public CallaRenStateCollector(CallaRenNewFragment fragment, Continuation<? super CallaRenStateCollector> continuation) {
        super(2, (Continuation)continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation<Unit> create(final Object obj, final Continuation<?> continuation) {
        final CallaRenStateCollector callaRenStateCollector = new CallaRenStateCollector(this.fragment, (Continuation)continuation);
        callaRenStateCollector.value = obj;
        return (Continuation<Unit>)(Continuation)callaRenStateCollector;
    }

    @Override
    public final Object invoke(final Object o, final Object o1) {
        return ((CallaRenStateCollector)(Object)create((LoadStatus)o, (Continuation)o1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        final CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(o);
        final LoadStatus loadStatus = (LoadStatus)this.value;
        final CallaRenNewFragment fragment = this.fragment;
        // Both visibilities are set on every emission, so moving from LOADING to any other status
        // hides the loading view with no extra step. A null status compares unequal to both
        // constants and hides both views. GONE also frees the views' layout space.
        fragment.getBinding().loadingView.setVisibility((loadStatus == LoadStatus.LOADING) ? View.VISIBLE : View.GONE);
        fragment.getBinding().errorView.setVisibility((loadStatus == LoadStatus.ERROR) ? View.VISIBLE : View.GONE);
        if (loadStatus == LoadStatus.ERROR) {
            fragment.cachedMapState = null;
        }
        return Unit.INSTANCE;
    }
}
