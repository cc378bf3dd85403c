package map.polyline;

import com.lorvodex.redmap.basepoimap.sport.track.model.RedMapPoint;
import app.coroutines.f0;
import j80.h_2;
import kotlin.Unit;
import k80.q_2;
import map.model.XYLatLng;
import o80.d_2;
import q80.i_2;
import app.func.o_2;

import java.util.ArrayList;
import java.util.List;

@q80.e(c = "com.lorvodex.redmap.basepoimap.polyline.MapPolylineManager$drawTrackPointsSequentially$allXYLatLngPoints$1", f = "MapPolylineManager.kt", l = {}, m = "invokeSuspend")
public final class AllLatLngPointsContinuation extends i_2 implements o_2 {
    public final List<RedMapPoint> redMapPoints;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((AllLatLngPointsContinuation) (Object) create((f0) obj, (d_2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        p80.a_2 coroutineSingletons = p80.a_2.COROUTINE_SUSPENDED;
        h_2.b(obj);
        Iterable<RedMapPoint> iterable = this.redMapPoints;
        ArrayList arrayList = new ArrayList(q_2.S(iterable, 10));
        // One output entry per input point, in input order. Only latitude and longitude are
        // copied, and an empty input gives an empty list.
        for (RedMapPoint redMapPoint : iterable) {
            arrayList.add(new XYLatLng(redMapPoint.getLatitude(), redMapPoint.getLongitude()));
        }
        return arrayList;
    }

    public AllLatLngPointsContinuation(List<RedMapPoint> list, d_2<? super AllLatLngPointsContinuation> continuation) {
        super(2, (d_2) continuation);
        this.redMapPoints = list;
    }

    @Override
    public final d_2<Unit> create(Object obj, d_2<?> continuation) {
        // Only the point list is carried into the new instance, so every run converts the same
        // list.
        AllLatLngPointsContinuation allLatLngPointsContinuation = new AllLatLngPointsContinuation(this.redMapPoints, (d_2) continuation);
        return (d_2<Unit>) (d_2) allLatLngPointsContinuation;
    }
}
