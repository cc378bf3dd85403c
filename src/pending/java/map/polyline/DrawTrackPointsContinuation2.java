package map.polyline;

import app.coroutines.f0;
import j80.h_2;
import kotlin.Unit;
import map.model.XYLatLng;
import map.model.PolylinePointsCallback;
import o80.d_2;
import q80.i_2;
import app.func.o_2;

import java.util.List;

@q80.e(c = "com.lorvodex.redmap.basepoimap.polyline.MapPolylineManager$drawTrackPointsSequentially$3", f = "MapPolylineManager.kt", l = {}, m = "invokeSuspend")
public final class DrawTrackPointsContinuation2 extends i_2 implements o_2 {
    public final PolylinePointsCallback polylineDrawer;
    public final List<XYLatLng> points;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DrawTrackPointsContinuation2) (Object) create((f0) obj, (d_2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        p80.a_2 coroutineSingletons = p80.a_2.COROUTINE_SUSPENDED;
        h_2.b(obj);
        PolylinePointsCallback pointsCallback = this.polylineDrawer;
        // With no callback, the block completes with null instead of the unit value, and the
        // points are dropped.
        if (pointsCallback != null) {
            pointsCallback.onResult(this.points);
            Unit unit = Unit.INSTANCE;
            return unit;
        }
        return null;
    }

    public DrawTrackPointsContinuation2(PolylinePointsCallback pointsCallback, List<XYLatLng> list, d_2<? super DrawTrackPointsContinuation2> continuation) {
        super(2, (d_2) continuation);
        this.polylineDrawer = pointsCallback;
        this.points = list;
    }

    @Override
    public final d_2<Unit> create(Object obj, d_2<?> continuation) {
        // Each create call builds a new instance with the same callback and point list, bound to
        // the given continuation.
        DrawTrackPointsContinuation2 drawTrackPointsContinuation2 = new DrawTrackPointsContinuation2(this.polylineDrawer, this.points, (d_2) continuation);
        return (d_2<Unit>) (d_2) drawTrackPointsContinuation2;
    }
}
