/*
 * Turns map events into calls on the owning delegate's listener and keeps the delegate's camera
 * bookkeeping up to date. Permission results and user-location updates are checked for valid
 * coordinates before they are forwarded. Center changes update the stored radius and zoom and use
 * up any pending center. When a refresh is due, they also report a CenterChange whose refresh flag
 * depends on how far the center moved. Map-init completion sets the init flag and runs a single
 * queued action. Marker and polyline clicks are passed through. Any other event type is ignored.
 */
package app.camera;

import com.lorvodex.redmap.basepoimap.sport.track.model.RedMapPoint;

import kotlin.Pair;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import app.events.OnEventListener;
import app.training.AppUtils;
import app.log.AppLog;
import app.map.event.MapEvent;
import map.location.MapCenterChangedParams;
import map.model.XYLatLng;
import app.signing.ParamProvider;

import org.json.JSONObject;

public final class LordeVioLocationListener implements OnEventListener {
        public final LordeVioMapDelegate owner;

        public LordeVioLocationListener(LordeVioMapDelegate lordeVioMapDelegate) {
                this.owner = lordeVioMapDelegate;
        }

        @Override // app.events.OnEventListener
        public void onEvent(MapEvent mapEvent) {
                if (mapEvent instanceof MapEvent.LocationPermissionResult) {
                        MapEvent.LocationPermissionResult locationPermissionResult = (MapEvent.LocationPermissionResult) mapEvent;
                        this.owner.getClass();
                        int status = locationPermissionResult.getStatus();
                        // Only status 1 can be valid; any other status gives valid=false but still
                        // reaches the listener.
                        boolean z = status == 1;
                        Double d2 = locationPermissionResult.getLat();
                        Double d3 = locationPermissionResult.getLon();
                        // Null or out-of-range coordinates still reach onLocationResult, with the
                        // validity flag set to false.
                        boolean z2 = z && d2 != null && d3 != null && ParamProvider.isValidCoordinate(d2, d3);
                        AppLog.logDebug("LordeVioMapDelegate", new StringBuilder("handleLocationResult status=").append(status).append(" errorType=")
                                        .append(locationPermissionResult.getErrorType())
                                        .append(" lat=").append(d2).append(" lon=").append(d3).append(" valid=")
                                        .append(z2).append(" msg=")
                                        .append(locationPermissionResult.getMsg()).toString());
                        // The raw, possibly null, lat and lon go to the listener together with the
                        // computed flag.
                        this.owner.listener.onLocationResult(d2, d3, z2);
                } else if (mapEvent instanceof MapEvent.UserLocationChanged) {
                        MapEvent.UserLocationChanged userLocationChanged = (MapEvent.UserLocationChanged) mapEvent;
                        this.owner.getClass();
                        // The listener is skipped, and nothing is logged, when there is no data or
                        // no coord object.
                        JSONObject coord = null;
                        JSONObject jSONObject = userLocationChanged.getModel().getData();
                        if (jSONObject != null) {
                                coord = jSONObject.optJSONObject("coord");
                        }
                        if (coord != null) {
                                double dOptDouble = coord.optDouble("latitude");
                                double dOptDouble2 = coord.optDouble("longitude");
                                // optDouble returns NaN for a missing or non-numeric key, so a
                                // missing latitude or longitude ends in this warning branch.
                                if (Double.isNaN(dOptDouble) || Double.isNaN(dOptDouble2)
                                                || !ParamProvider.isValidCoordinate(dOptDouble,
                                                                dOptDouble2)) {
                                        AppLog.logWarn("LordeVioMapDelegate",
                                                        "handleUserLocationChanged: 坐标无效 ("
                                                                        + dOptDouble + ", "
                                                                        + dOptDouble2
                                                                        + ")，忽略");
                                } else {
                                        this.owner.listener.onUserLocationChanged(dOptDouble, dOptDouble2);
                                }
                        }
                } else if (mapEvent instanceof MapEvent.MapCenterChanged) {
                        MapEvent.MapCenterChanged mapCenterChanged = (MapEvent.MapCenterChanged) mapEvent;
                        this.owner.getClass();
                        MapCenterChangedParams params = mapCenterChanged.getParams();
                        Integer radius = params.getRadius();
                        // A radius of zero or less is stored as null, so CenterChange below
                        // receives null rather than 0.
                        this.owner.lastRadius = radius.intValue() > 0 ? radius : null;
                        LordeVioMapDelegate.MapDelegateListener listener = this.owner.listener;
                        // Fires for every center change, before any zoom or refresh check.
                        listener.onCameraChanged();
                        double d4 = this.owner.lastZoom;
                        double zoomLevel = params.getZoomLevel();
                        // Exact double comparison: any difference, however small, updates lastZoom
                        // and fires onZoomChanged.
                        if (!(zoomLevel == d4)) {
                                this.owner.lastZoom = zoomLevel;
                                listener.onZoomChanged();
                        }

                        Pair<Double, Double> pair = this.owner.pendingCenter;
                        // The pending center is cleared on every center change, even when it is
                        // not used below.
                        this.owner.pendingCenter = null;
                        int source = params.getSource();
                        // A refresh is evaluated when the change has source 2, or when an earlier
                        // request set lastNeedRefresh.
                        boolean z3 = source == 2 || this.owner.lastNeedRefresh;
                        if (z3) {
                                // The flag is read before it is reset, so a forced refresh is
                                // honored once and then cleared.
                                boolean z4 = this.owner.lastNeedRefresh;
                                this.owner.lastNeedRefresh = false;
                                // A pending center replaces the map center unless the change has source 2.
                                Pair<Double, Double> target = (pair != null && source != 2) ? pair : null;
                                XYLatLng center = params.getCenter();
                                // Example: pending center (30.0, 120.0), source 1 and
                                // lastNeedRefresh true give target (30.0, 120.0) instead of the
                                // map's own center.
                                double dDoubleValue = target != null ? target.getFirst().doubleValue() : center.latitude;
                                double dDoubleValue2 = target != null ? target.getSecond().doubleValue() : center.longitude;
                                if (!ParamProvider.isValidCoordinate(dDoubleValue, dDoubleValue2)) {
                                        AppLog.logWarn("LordeVioMapDelegate",
                                                        "handleMapCenterChanged: 中心坐标无效 ("
                                                                        + dDoubleValue + ", "
                                                                        + dDoubleValue2
                                                                        + ")，忽略");
                                } else {
                                        // lastRadius and lastZoom were already updated from this
                                        // same event above.
                                        Integer lastRadius = this.owner.lastRadius;
                                        double d5 = this.owner.lastZoom;
                                        // Refresh when forced or when the center moved at least 1000 away from the last position.
                                        boolean needRefresh = true;
                                        // A forced refresh skips the distance check, and so does a
                                        // missing last position; both leave needRefresh true.
                                        if (!z4) {
                                                Double lastLat = this.owner.lastLat;
                                                if (lastLat != null) {
                                                        Double lastLng = this.owner.lastLng;
                                                        if (lastLng != null) {
                                                                double distance = AppUtils.distanceBetween(
                                                                                new RedMapPoint(lastLat.doubleValue(), lastLng.doubleValue(), 0L, 0.0),
                                                                                new RedMapPoint(dDoubleValue, dDoubleValue2, 0L, 0.0));
                                                                AppLog.logDebug("LordeVioMapDelegate", "movedBeyondRefreshThreshold distance=" + distance);
                                                                // Example: a distance of 999.9 gives false and
                                                                // 1000.0 gives true. lastLat and lastLng are not
                                                                // updated here.
                                                                needRefresh = distance >= 1000.0;
                                                        }
                                                }
                                        }
                                        LordeVioMapDelegate.CenterChange center2 = new LordeVioMapDelegate.CenterChange(
                                                        dDoubleValue, dDoubleValue2, lastRadius, d5, needRefresh);
                                        listener.onCenterChanged(center2);
                                }
                        }
                } else if (mapEvent instanceof MapEvent.MapInitComplete) {
                        // The flag is set before the queued action runs, so the action sees the
                        // map as ready.
                        this.owner.mapInitComplete = true;
                        Function0<Unit> pendingAction = this.owner.pendingAction;
                        if (pendingAction != null) {
                                // The field is cleared before invoke, so a new action queued by
                                // this one is kept and not wiped out.
                                this.owner.pendingAction = null;
                                pendingAction.invoke();
                        }
                        // The listener hears about init only after the queued action has finished.
                        this.owner.listener.onMapInitComplete();
                } else if (mapEvent instanceof MapEvent.MarkerClick) {
                        this.owner.listener.onMarkerClick(((MapEvent.MarkerClick) mapEvent).getMarker());
                } else if (mapEvent instanceof MapEvent.PolylineClick) {
                        this.owner.listener.onPolylineClick(((MapEvent.PolylineClick) mapEvent).getPolyline());
                }
        }
}
