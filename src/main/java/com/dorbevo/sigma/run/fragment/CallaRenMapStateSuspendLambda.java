/*
 * Moves the map camera of a CallaRenNewFragment to each MapViewStatus handed to this coroutine
 * lambda. invoke passes the status to create, which stores it on a fresh instance, and
 * invokeSuspend then reads zoom and centre from that instance. The body has no suspension point,
 * so each call runs to the end and returns Unit.
 */
package com.dorbevo.sigma.run.fragment;

import app.map.polygon.MapDelegate;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import track.model.MapViewStatus;

@DebugMetadata(c = "com.dorbevo.sigma.run.fragment.CallaRenNewFragment$observeMapState$2", f = "CallaRenNewFragment.kt", l = {}, m = "invokeSuspend")
public final class CallaRenMapStateSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    // The MapViewStatus passed to create; create makes a new instance for each value.
    public Object status;
    public final CallaRenNewFragment fragment;

    public CallaRenMapStateSuspendLambda(CallaRenNewFragment callaRenNewFragment, Continuation<? super CallaRenMapStateSuspendLambda> continuation) {
        // Arity 2 matches the (value, continuation) pair that invoke takes.
        super(2, (Continuation) continuation);
        this.fragment = callaRenNewFragment;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        CallaRenMapStateSuspendLambda callaRenMapStateSuspendLambda = new CallaRenMapStateSuspendLambda(this.fragment, (Continuation<? super CallaRenMapStateSuspendLambda>) continuation);
        callaRenMapStateSuspendLambda.status = obj;
        return (Continuation<Unit>) (Continuation) callaRenMapStateSuspendLambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CallaRenMapStateSuspendLambda) (Object) create((MapViewStatus) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the lambda was resumed with a failure; invoke always passes Unit.
        ResultKt.throwOnFailure(obj);
        MapViewStatus mapViewStatus = (MapViewStatus) this.status;
        float f = mapViewStatus.getZoomLevel();
        // A zero or negative zoom is skipped and the camera stays put. For example, zoom 0 does
        // nothing, while zoom 15.5 moves to the stored centre.
        if (f > 0.0f) {
            MapDelegate mapDelegate = this.fragment.mapDelegate;
            if (mapDelegate == null) {
                mapDelegate = null;
            }
            mapDelegate.moveCamera(f, mapViewStatus.getCenterLat(), mapViewStatus.getCenterLng());
        }
        return Unit.INSTANCE;
    }
}
