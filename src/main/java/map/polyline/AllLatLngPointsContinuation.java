/*
 * Coroutine body that converts a list of RedMapPoint into XYLatLng values, keeping their order and
 * count, and returns the new list as the coroutine result. invoke builds a fresh instance through
 * create and runs it at once, because the body never suspends.
 */
package map.polyline;

import com.lorvodex.redmap.basepoimap.sport.track.model.RedMapPoint;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import map.model.XYLatLng;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import java.util.ArrayList;
import java.util.List;

@DebugMetadata(c = "com.lorvodex.redmap.basepoimap.polyline.MapPolylineManager$drawTrackPointsSequentially$allXYLatLngPoints$1", f = "MapPolylineManager.kt", l = {}, m = "invokeSuspend")
public final class AllLatLngPointsContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    // create passes this same list reference on, so changes made to the list before the body runs
    // are visible to it.
    public final List<RedMapPoint> redMapPoints;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is cast to CoroutineScope but not otherwise used, and a second
        // argument that is not a Continuation throws ClassCastException.
        return ((AllLatLngPointsContinuation) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when the resume value is a failed Result; with the Unit that invoke passes,
        // execution just continues.
        ResultKt.throwOnFailure(obj);
        Iterable<RedMapPoint> iterable = this.redMapPoints;
        // Presizes the list to the collection's size, or to 10 when the iterable is not a
        // Collection.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (RedMapPoint redMapPoint : iterable) {
            // Latitude comes first, then longitude; an empty input gives an empty list.
            arrayList.add(new XYLatLng(redMapPoint.getLatitude(), redMapPoint.getLongitude()));
        }
        return arrayList;
    }

    public AllLatLngPointsContinuation(List<RedMapPoint> list, Continuation<? super AllLatLngPointsContinuation> continuation) {
        // An arity of 2 matches Function2, which takes the scope and the continuation.
        super(2, (Continuation) continuation);
        this.redMapPoints = list;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        AllLatLngPointsContinuation allLatLngPointsContinuation = new AllLatLngPointsContinuation(this.redMapPoints, (Continuation) continuation);
        return (Continuation<Unit>) (Continuation) allLatLngPointsContinuation;
    }
}
