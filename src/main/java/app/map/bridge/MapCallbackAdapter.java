/*
 * Adapts map listener callbacks into map events: each callback builds the matching MapEvent
 * subclass from its arguments and hands it to SigmaMapView.dispatchEvent together with the wrapped
 * view, most of them after a debug log line under the "SigmaMapView" tag. The camera-move callback
 * alone filters, dispatching a user-location event only when the coordinate differs from the one
 * cached on the view, so it shares the lastLatitude and lastLongitude fields with the view. The
 * track callbacks pass their status, track id and coordinates straight through, with resume and
 * pause filling in a fixed code and message.
 */
package app.map.bridge;

import app.log.AppLog;

import com.lorvodex.redmap.SigmaMapView;

import map.model.XYLatLng;
import map.model.XYLocation;
import map.model.XYMapTouchEvent;

import melnelio.MapListener;

import java.util.List;

import map.location.CommonCallbackModel;
import map.location.MapCenterChangedParams;

import app.map.event.MapEvent;

import org.json.JSONObject;

import draroza.MarkerOverlay;
import draroza.PolylineOverlay;

import app.track3.TrackStats;

public final class MapCallbackAdapter implements MapListener {
    /**
     * Target of every dispatch, and holder of the last reported coordinate that onCameraMove reads
     * and rewrites.
     */
    public final SigmaMapView mapView;

    public MapCallbackAdapter(SigmaMapView view) {
        this.mapView = view;
    }

    @Override
    public final void onMarkerClick(MarkerOverlay markerOverlay) {
        AppLog.logDebug("SigmaMapView", "onXYMarkerClick: marker.title=" + markerOverlay.getTitle());
        SigmaMapView.dispatchEvent(mapView, new MapEvent.MarkerClick(markerOverlay));
    }

    @Override
    public final void onPolylineClick(PolylineOverlay polylineOverlay) {
        // The overlay becomes a PolylineClick event; a null title is logged as "null".
        AppLog.logDebug("SigmaMapView", "onXYPolylineClick: polyline.title=" + polylineOverlay.getTitle());
        SigmaMapView.dispatchEvent(mapView, new MapEvent.PolylineClick(polylineOverlay));
    }

    @Override
    public final void onTouch(XYMapTouchEvent mapOverlayCluster) {
        // Touch, signal-level and camera-start events are dispatched without a log line.
        SigmaMapView.dispatchEvent(mapView, new MapEvent.MapTouch(mapOverlayCluster));
    }

    @Override
    public final void onSignalLevelChanged(XYLocation.AccuracyLevel accuracyLevel) {
        SigmaMapView.dispatchEvent(mapView, new MapEvent.GpsStatusChanged(accuracyLevel));
    }

    @Override
    public final void onMapClick() {
        AppLog.logDebug("SigmaMapView", "onClickMap: markerId=null");
        SigmaMapView.dispatchEvent(mapView, new MapEvent.ClickMap());
    }

    @Override
    public final void onCameraChangeStart(int status) {
        SigmaMapView.dispatchEvent(mapView, new MapEvent.MapCenterWillChange(status));
    }

    @Override
    public final void onCameraChangeFinish(MapCenterChangedParams params) {
        AppLog.logDebug("SigmaMapView", "onMapCenterChanged: " + params);
        SigmaMapView.dispatchEvent(mapView, new MapEvent.MapCenterChanged(params));
    }

    @Override
    public final void onMapInitFinish(XYLatLng center, Integer radius, List<XYLatLng> polygon) {
        AppLog.logDebug("SigmaMapView", "onMapInitComplete: center=" + center + ", radius=" + radius + ", polygon=" + polygon);
        SigmaMapView.dispatchEvent(mapView, new MapEvent.MapInitComplete(center, radius, polygon));
    }

    @Override
    public final void onTap(CommonCallbackModel model) {
        AppLog.logDebug("SigmaMapView", "onTakeSnapshot: sucess");
        // The callback model is forwarded whole as a TakeSnapshot event.
        SigmaMapView.dispatchEvent(mapView, new MapEvent.TakeSnapshot(model));
    }

    @Override
    public final void onCameraMove(CommonCallbackModel model) {
        JSONObject data = model.getData();
        JSONObject coord = null;
        // A model without data, or data without a "coord" object, dispatches nothing.
        if (data != null) {
            coord = data.optJSONObject("coord");
        }
        if (coord != null) {
            // optDouble yields NaN for a missing or non-numeric field; NaN is unequal to every
            // value, so such a reading always counts as changed and is dispatched.
            double latitude = coord.optDouble("latitude");
            double longitude = coord.optDouble("longitude");
            // Only report when the coordinate differs from the last one reported
            Double cachedLatitude = this.mapView.lastLatitude;
            // A null cache, as on the first reading, counts as changed. Example: cached (31.2,
            // 121.5) and new (31.2, 121.5) dispatch nothing; new (31.3, 121.5) changes latitude
            // only and dispatches.
            boolean latitudeChanged = cachedLatitude == null || latitude != cachedLatitude.doubleValue();
            boolean longitudeChanged = this.mapView.lastLongitude == null || longitude != this.mapView.lastLongitude.doubleValue();
            if (latitudeChanged || longitudeChanged) {
                // Both coordinates are cached before dispatch, so the next callback compares
                // against this reading even if only one of them moved.
                this.mapView.lastLatitude = latitude;
                this.mapView.lastLongitude = longitude;
                AppLog.logDebug("SigmaMapView", "onUserLocationChanged: lat=" + latitude + ", lng=" + longitude);
                // The whole model is dispatched, not only the coordinate that was compared.
                SigmaMapView.dispatchEvent(this.mapView, new MapEvent.UserLocationChanged(model));
            }
        }
    }

    @Override
    public final void onRequestLocationResult(int status, Double lat, Double lng, Integer errorCode, String msg) {
        AppLog.logDebug("SigmaMapView", "onRequestLocationPermissionResult: status=" + status + ", lat=" + lat + ", lon=" + lng + ", errorType=" + errorCode + ", msg=" + msg);
        // The boxed lat, lng and errorCode may be null; they are logged as "null" and passed to
        // the event as is.
        SigmaMapView.dispatchEvent(mapView, new MapEvent.LocationPermissionResult(status, lat, lng, errorCode, msg));
    }

    @Override
    public final void onTrackFinish(CommonCallbackModel model) {
        AppLog.logDebug("SigmaMapView", "onEndTrackTrace: " + model);
        SigmaMapView.dispatchEvent(mapView, new MapEvent.EndTrackTrace(model));
    }

    @Override
    public final void onKey(int code, String msg) {
        AppLog.logDebug("SigmaMapView", "onAddTrackTrace: code=" + code + ", msg=" + msg);
        SigmaMapView.dispatchEvent(mapView, new MapEvent.AddTrackTrace(code, msg));
    }

    @Override
    public final void onTrackStart(int code, String msg, String trackId, double startLat, double startLng) {
        AppLog.logDebug("SigmaMapView", new StringBuilder("onStartTrackTrace: code=").append(code).append(", msg=").append(msg).append(", trackId=").append(trackId).append(", startLat=").append(startLat).append(", startLon=").append(startLng).toString());
        SigmaMapView.dispatchEvent(mapView, new MapEvent.StartTrackTrace(code, msg, trackId, startLat, startLng));
    }

    @Override
    public final void onTrackResume(String trackId) {
        AppLog.logDebug("SigmaMapView", "onResumeTrackTrace: code=0, msg=success, trackId=" + trackId);
        // The resume callback carries only a track id, so the event gets code 0 and message
        // "success" here.
        SigmaMapView.dispatchEvent(mapView, new MapEvent.ResumeTrackTrace(0, "success", trackId));
    }

    @Override
    public final void onTrackingTrace(int code, String msg, TrackStats drawInfo, String trackId, double progress, double distance, int duration) {
        AppLog.logDebug("SigmaMapView", new StringBuilder("onTrackingTrace: code=").append(code).append(", msg=").append(msg).append(", drawInfo=").append(drawInfo).append(", trackId=").append(trackId).append(", errorCode=").append(duration).toString());
        // progress and distance reach the event without being logged.
        SigmaMapView.dispatchEvent(mapView, new MapEvent.TrackingTrace(code, msg, drawInfo, trackId, progress, distance, duration));
    }

    @Override
    public final void onTrackPause(String trackId, double lat, double lng) {
        AppLog.logDebug("SigmaMapView", "onPauseTrackTrace: code=0, msg=success, trackId=" + trackId);
        // Like resume, pause supplies code 0 and "success" itself; lat and lng go to the event but
        // not to the log.
        SigmaMapView.dispatchEvent(this.mapView, new MapEvent.PauseTrackTrace(0, "success", trackId, lat, lng));
    }
}
