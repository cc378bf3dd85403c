/*
 * Coroutine body that runs for each list of province route points the map-run fragment observes.
 * While the fragment is added and not detached, it picks the point with the highest track count
 * and stores that point's latitude and longitude as the fragment's last position. create puts the
 * observed value in L$0, and invoke builds a fresh instance for each value and runs invokeSuspend,
 * which never suspends.
 */
package com.dorbevo.sigma.run.fragment;

import java.util.Iterator;
import java.util.List;

import track.model.ProvinceRoutePoint;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.dorbevo.sigma.run.fragment.MapRunGameFragment$registerStatePropertyObserver$6", f = "MapRunGameFragment.kt", l = {}, m = "invokeSuspend")
public final class MapRunStateObserverCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    // The fragment whose last coordinates are updated; create passes it to every instance it
    // makes.
    public final MapRunGameFragment $tmp0;
    // Holds the observed list between create and invokeSuspend.
    public Object L$0;

    public MapRunStateObserverCoroutine(MapRunGameFragment mapRunGameFragment, kotlin.coroutines.Continuation<? super MapRunStateObserverCoroutine> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.$tmp0 = mapRunGameFragment;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object obj, kotlin.coroutines.Continuation<?> continuation) {
        MapRunStateObserverCoroutine mapRunStateObserverCoroutine = new MapRunStateObserverCoroutine(this.$tmp0, (kotlin.coroutines.Continuation) continuation);
        mapRunStateObserverCoroutine.L$0 = obj;
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) mapRunStateObserverCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // A new instance per call gives each observed list its own L$0.
        return ((MapRunStateObserverCoroutine) (Object) create((List) obj, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value is a failure result.
        kotlin.ResultKt.throwOnFailure(obj);
        List list = (List) this.L$0;
        // A fragment that is not added, or is detached, keeps its old coordinates.
        if (this.$tmp0.isAdded() && !this.$tmp0.isDetached()) {
            // An empty list leaves the coordinates unchanged.
            if (!list.isEmpty()) {
                // Pick the point with the highest track count
                Iterator iterator = ((Iterable) list).iterator();
                Object best;
                if (!iterator.hasNext()) {
                    best = null;
                } else {
                    best = iterator.next();
                    if (iterator.hasNext()) {
                        int bestCount = ((ProvinceRoutePoint) best).getTrackCount();
                        do {
                            Object next = iterator.next();
                            int count = ((ProvinceRoutePoint) next).getTrackCount();
                            // Strict less-than keeps the first of equal counts; for counts 3, 7,
                            // 7, the second point wins.
                            if (bestCount < count) {
                                best = next;
                                bestCount = count;
                            }
                        } while (iterator.hasNext());
                    }
                }
                ProvinceRoutePoint provinceRoutePoint = (ProvinceRoutePoint) best;
                // Coordinates are written only when a best point was found.
                if (provinceRoutePoint != null) {
                    MapRunGameFragment fragment = this.$tmp0;
                    fragment.lastLatitude = provinceRoutePoint.getLat();
                    fragment.lastLongitude = provinceRoutePoint.getLng();
                }
            }
            return kotlin.Unit.INSTANCE;
        }
        return kotlin.Unit.INSTANCE;
    }
}
