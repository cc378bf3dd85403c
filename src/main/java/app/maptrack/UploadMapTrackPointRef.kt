/*
 * Function object that uploads a list of packed track batches through
 * MapTrackApi.uploadMapTrackPoint and returns its Observable.
 */
package app.maptrack

import app.track4.MapTrackApi
import io.reactivex.Observable

internal class UploadMapTrackPointRef(private val receiver: MapTrackApi) :
    (List<TrackPackedBatch>) -> Observable<*> {
    override fun invoke(list: List<TrackPackedBatch>): Observable<*> {
        return MapTrackApi.uploadMapTrackPoint(list)
    }
}
