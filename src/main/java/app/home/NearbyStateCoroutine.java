/*
 * Suspend block that takes each list emitted to a nearby-recommend observer and stores it on the
 * home fragment's jalveNor delegate. When the map is at aggregation zoom, it also has the map
 * delegate build city markers from that list. create stores the emitted value in stateList, and
 * invoke runs the body once; the body never suspends. With no delegate the list is dropped.
 */
package app.home;

import com.dorbevo.sigma.home.HomeFragment;

import home.jalvenor.HomeJalveNorDelegate;
import home.jalvenor.HomeJalveNorMapDelegate;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import java.util.List;

@DebugMetadata(c = "com.dorbevo.sigma.home.HomeFragment$registerNearbyRecommendStateObservers$5", f = "HomeFragment.kt", l = {}, m = "invokeSuspend")
public final class NearbyStateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object stateList;
    public final HomeFragment fragment;
    public NearbyStateCoroutine(HomeFragment fragment, Continuation<? super NearbyStateCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        NearbyStateCoroutine d = new NearbyStateCoroutine(this.fragment, (Continuation) continuation);
        d.stateList = obj;
        return (Continuation<Unit>) (Continuation) d;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        NearbyStateCoroutine d = (NearbyStateCoroutine) (Continuation) create((List) obj, (Continuation<Unit>) obj2);
        Unit unit = Unit.INSTANCE;
        d.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        List list = (List) this.stateList;
        HomeJalveNorDelegate jalveNorDelegate = this.fragment.jalveNorDelegate;
        if (jalveNorDelegate != null) {
            // Stored before the zoom check, so jalveNorItems always holds the latest list, even
            // when no markers are built.
            jalveNorDelegate.jalveNorItems = list;
            // Outside aggregation zoom the list is only stored. City markers are built only at
            // aggregation zoom, and nothing is built when ensureRenderer returns null.
            if (HomeJalveNorDelegate.isAggregationZoom(jalveNorDelegate.mapZoom)) {
                HomeJalveNorMapDelegate orCreateMapDelegate = jalveNorDelegate.ensureRenderer();
                if (orCreateMapDelegate != null) {
                    orCreateMapDelegate.buildCityMarkers(list);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
