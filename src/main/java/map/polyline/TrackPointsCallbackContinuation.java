/*
 * Coroutine body that passes a finished list of XYLatLng points to a callback. invoke makes a
 * fresh instance through create and runs the body, which never suspends, straight away. The result
 * is Unit when a callback is present and null when it is absent.
 */
package map.polyline;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.Unit;
import map.model.XYLatLng;
import map.model.XYPoiCallback;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import java.util.List;

@DebugMetadata(c = "com.lorvodex.redmap.basepoimap.polyline.MapPolylineManager$drawTrackPointsSequentially$3", f = "MapPolylineManager.kt", l = {}, m = "invokeSuspend")
public final class TrackPointsCallbackContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    // May be null, in which case the points are not delivered.
    public final XYPoiCallback polylineDrawer;
    public final List<XYLatLng> points;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((TrackPointsCallbackContinuation) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        XYPoiCallback pointsCallback = this.polylineDrawer;
        if (pointsCallback != null) {
            // The callback receives the same list reference that the constructor was given.
            pointsCallback.onResult(this.points);
            return Unit.INSTANCE;
        }
        // A null result means that no callback ran.
        return null;
    }

    public TrackPointsCallbackContinuation(XYPoiCallback pointsCallback, List<XYLatLng> list, Continuation<? super TrackPointsCallbackContinuation> continuation) {
        super(2, (Continuation) continuation);
        this.polylineDrawer = pointsCallback;
        this.points = list;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // The copy keeps the same callback and list, so each run delivers the same points.
        TrackPointsCallbackContinuation trackPointsCallbackContinuation = new TrackPointsCallbackContinuation(this.polylineDrawer, this.points, (Continuation) continuation);
        return (Continuation<Unit>) (Continuation) trackPointsCallbackContinuation;
    }
}
