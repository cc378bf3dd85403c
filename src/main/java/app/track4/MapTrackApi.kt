/*
 * Wraps the given batches in one TrackUploadModel and hands it to a TrackService built from the
 * "edith" service configuration.
 */
package app.track4

import app.config.AppConfigHolder
import app.maptrack.TrackPackedBatch
import app.response.BaseResponse
import com.lorvodex.redmap.basepoimap.sport.track.repo.TrackService
import io.reactivex.Observable

/**
 * Sends packed track batches to the server through [TrackService].
 */
object MapTrackApi {
    /**
     * Built on the first upload, so AppConfigHolder is first read when a batch is sent, not when
     * the object loads.
     */
    private val service: TrackService by lazy {
        AppConfigHolder.getService("edith").create(TrackService::class.java)
    }

    @JvmStatic
    fun uploadMapTrackPoint(batches: List<TrackPackedBatch>): Observable<BaseResponse<Any>> =
        service.uploadMapTrackPoint(TrackUploadModel(batches))
}
