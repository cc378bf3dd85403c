/*
 * Defines the closed set of events a map screen can report, each an immutable data class carrying
 * that event's payload, covering map setup, touches, location, permission and track recording.
 * Consumers branch on the concrete subclass to read its fields.
 */
package app.map.event

import app.track3.TrackStats
import map.location.CommonCallbackModel
import map.location.MapCenterChangedParams
import map.model.XYLatLng
import map.model.XYLocation
import map.model.XYMarker
import map.model.XYMapTouchEvent
import map.model.XYPoiCallback
import mapmodel.MapSourceWay

/**
 * Being sealed, a when over MapEvent can list every subclass without an else branch, so adding a
 * subclass makes such exhaustive whens fail to compile until handled.
 */
sealed class MapEvent {

    data class MapInitComplete(
        val center: XYLatLng?,
        val radius: Int?,
        val polygon: List<XYLatLng>
    ) : MapEvent()

    data class MapTouch(val event: XYMapTouchEvent) : MapEvent()

    data class ClickMap(val markerId: String? = null) : MapEvent()

    data class MapCenterWillChange(val source: Int) : MapEvent()

    data class MapCenterChanged(val params: MapCenterChangedParams) : MapEvent()

    data class UserLocationChanged(val model: CommonCallbackModel) : MapEvent()

    data class MarkerClick(val marker: XYMarker) : MapEvent()

    data class PolylineClick(val polyline: XYPoiCallback) : MapEvent()

    data class GpsStatusChanged(val status: XYLocation.AccuracyLevel) : MapEvent()

    data class TakeSnapshot(val model: CommonCallbackModel) : MapEvent()

    data class AddTrackTrace(val code: Int, val msg: String) : MapEvent()

    /**
     * Every field except msg has a default, so LocationPermissionResult(msg = m) gives status 0,
     * errorType 0 and coordinates 0.0, although lat and lon remain nullable.
     */
    data class LocationPermissionResult(val status:Int= 0,val lat:Double? =0.0 ,val lon:Double? = 0.0,val errorType:Int?=0,val msg:String):MapEvent()

    data class StartTrackTrace(val code:Int, val msg:String, val trackId:String,val startLat:Double,val startLon: Double):MapEvent()

    data class EndTrackTrace(val model: CommonCallbackModel):MapEvent()

    /**
     * The defaults, code 0 and msg "success", let callers pass only the track id and the pause
     * position.
     */
    data class PauseTrackTrace(val code:Int=0,val msg:String="success",val trackId :String,val pauseLat:Double,val pauseLon: Double):MapEvent()

    data class ResumeTrackTrace(val code:Int=0,val msg:String="success",val trackId :String):MapEvent()

    data class TrackingTrace(val code:Int, val msg:String, val drawInfo: TrackStats, val trackId :String,val lat: Double,val lon:Double,val errorCode:Int):MapEvent()

    // A click on one of the map's source buttons (such as the route button).
    data class SourceWayClick(val sourceWay: MapSourceWay) : MapEvent()

}
