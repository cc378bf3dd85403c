package app.maptrack

import app.track4.MapTrackApi
import com.lorvodex.redmap.basepoimap.sport.track.model.RedMapPoint
import io.reactivex.Observable

internal class UploadMapTrackPointRef(private val receiver: MapTrackApi) :
    (List<RedMapPoint>) -> Observable<*> {
    /**
     * Calls MapTrackApi.uploadMapTrackPoint directly. The receiver is not consulted.
     */
    override fun invoke(list: List<RedMapPoint>): Observable<*> {
        return MapTrackApi.uploadMapTrackPoint(list)
    }
}
