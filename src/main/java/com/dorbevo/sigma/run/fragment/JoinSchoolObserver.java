/*
 * Coroutine lambda that observes a boolean state property of MapRunGameFragment. When the value is
 * true and the fragment is still added, it shows the school entrance view and tracks a
 * "join_on_school" event. create copies the unboxed boolean into enabled on a fresh instance bound
 * to the same fragment, and invoke chains create with invokeSuspend. A false value does nothing,
 * so an entrance already shown is never hidden here.
 */
package com.dorbevo.sigma.run.fragment;

import android.view.View;

import analytics.events.SchoolJoinTracker;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.reflect.KProperty;
import kotlin.ResultKt;
import kotlin.Unit;

@DebugMetadata(c = "com.dorbevo.sigma.run.fragment.MapRunGameFragment$registerStatePropertyObserver$20", f = "MapRunGameFragment.kt", l = {}, m = "invokeSuspend")
public final class JoinSchoolObserver extends SuspendLambda implements Function2<Object, Object, Object> {
    // Copied from the argument in create before invokeSuspend reads it.
    public boolean enabled;
    public final MapRunGameFragment fragment;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The argument is cast to Boolean and unboxed, so a null value would throw here.
        return ((JoinSchoolObserver) (Continuation) create(Boolean.valueOf(((Boolean) obj).booleanValue()), (Continuation<?>) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public JoinSchoolObserver(MapRunGameFragment mapRunGameFragment, Continuation<? super JoinSchoolObserver> continuation) {
        super(2, (Continuation) continuation);
        fragment = mapRunGameFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        boolean enabled = this.enabled;
        // This check comes before any view access, so an emission after detach touches no views.
        if (!fragment.isAdded()) {
            return Unit.INSTANCE;
        }
        // Every true emission tracks the event again, so repeated true values are counted more
        // than once.
        if (enabled) {
            fragment.getViewBinding().schoolEntrance.setVisibility(View.VISIBLE);
            SchoolJoinTracker.SchoolJoinEvent event = new SchoolJoinTracker.SchoolJoinEvent("join_on_school");
            SchoolJoinTracker.trackEvent(event);
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object bool, Continuation<?> continuation) {
        JoinSchoolObserver observer = new JoinSchoolObserver(fragment, (Continuation) continuation);
        observer.enabled = ((Boolean) bool).booleanValue();
        return (Continuation<Unit>) (Continuation) observer;
    }
}
