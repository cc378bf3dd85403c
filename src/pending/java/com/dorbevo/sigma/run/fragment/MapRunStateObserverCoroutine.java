package com.dorbevo.sigma.run.fragment;

import java.util.Iterator;
import java.util.List;

import track.model.ProvinceRoutePoint;

/**
 * Runs for each emitted list of route points. It stores the point with the highest trackCount as
 * the fragment's last latitude and longitude.
 */
@q80.e(c = "com.dorbevo.sigma.run.fragment.MapRunGameFragment$registerStatePropertyObserver$6", f = "MapRunGameFragment.kt", l = {}, m = "invokeSuspend")
public final class MapRunStateObserverCoroutine extends q80.i_2 implements v80.o_2 {
    public final MapRunGameFragment $tmp0;
    public Object L$0;

    public MapRunStateObserverCoroutine(MapRunGameFragment mapRunGameFragment, o80.d_2<? super MapRunStateObserverCoroutine> continuation) {
        super(2, (o80.d_2) continuation);
        this.$tmp0 = mapRunGameFragment;
    }

    @Override
    public final o80.d_2<j80.n> create(Object obj, o80.d_2<?> continuation) {
        MapRunStateObserverCoroutine mapRunStateObserverCoroutine = new MapRunStateObserverCoroutine(this.$tmp0, (o80.d_2) continuation);
        mapRunStateObserverCoroutine.L$0 = obj;
        return (o80.d_2<j80.n>) (o80.d_2) mapRunStateObserverCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((MapRunStateObserverCoroutine) create((List) obj, (o80.d_2) continuation)).invokeSuspend(j80.n.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        p80.a_2 suspended = p80.a_2.COROUTINE_SUSPENDED;
        j80.h_2.b(obj);
        List list = (List) this.L$0;
        // Does nothing once the fragment is not added or is detached, so a gone fragment is never
        // updated.
        if (this.$tmp0.isAdded() && !this.$tmp0.isDetached()) {
            // An empty list leaves the previous coordinates unchanged.
            if (!list.isEmpty()) {
                // Pick the point with the highest track count
                Iterator iterator = ((Iterable) list).iterator();
                Object best;
                if (!iterator.hasNext()) {
                    best = null;
                } else {
                    best = iterator.next();
                    if (iterator.hasNext()) {
                        int bestCount = ((ProvinceRoutePoint) best).trackCount;
                        do {
                            Object next = iterator.next();
                            int count = ((ProvinceRoutePoint) next).trackCount;
                            // Strict less-than keeps the earliest point on a tie. Counts 3, 5, 5
                            // pick the first 5.
                            if (bestCount < count) {
                                best = next;
                                bestCount = count;
                            }
                        } while (iterator.hasNext());
                    }
                }
                ProvinceRoutePoint provinceRoutePoint = (ProvinceRoutePoint) best;
                if (provinceRoutePoint != null) {
                    MapRunGameFragment fragment = this.$tmp0;
                    fragment.lastLatitude = provinceRoutePoint.lat;
                    fragment.lastLongitude = provinceRoutePoint.lng;
                }
            }
            return j80.n.a;
        }
        return j80.n.a;
    }
}
