/*
 * Receives the map delegate's callbacks and turns them into updates of the fragment's shared
 * state. Location fixes and center changes write locationState, the camera focus sheet type and
 * the delegate's lastNeedRefresh flag. Marker, polyline and zoom events move the camera, open
 * route detail or switch map mode. Along the way it sends tracking events for city, marker, drag
 * and city panel interactions. onLocationResult and onUserLocationChanged both write latObj and
 * lngObj, and the failure path of onLocationResult reads them to decide whether to show a retry
 * state.
 */
package app.lordevio;

import android.view.View;

import androidx.camera.core.DispatchRunnable2;

import app.camera.LordeVioLineRenderer;
import app.camera.LordeVioLocationState;
import app.camera.LordeVioMapDelegate;
import app.log.AppLog;
import app.jalvenor.PageMode;
import app.jalvenor.JalveNorCityAggregation;
import app.jalvenor.JalveNorItem;
import app.jalvenor.RouteListState;
import app.drarario.LordeVioCameraFocus;
import app.drarario.LordeVioMapFilter;
import app.drarario.LordeVioSheetCoordinator;
import app.zalnoren.proto.EventType;
import app.tracking.EventTracker;
import app.tracking.TrackEvent2;
import app.tracking.TrackerFactory;

import com.dorbevo.sigma.route.bean.JalveNorLocation;
import com.dorbevo.sigma.route.fragment.LordeVioMainFragment;

import java.util.LinkedHashMap;
import java.util.List;

import kotlin.Pair;
import kotlin.reflect.KProperty;

import map.model.MarkerExtraData;
import map.model.XYMarker;
import map.model.XYPoiCallback;

/**
 * Applies map events from LordeVioMapDelegate to the fragment. Most handlers do nothing unless
 * the fragment is in list mode.
 */
public final class LordeVioLocationListener implements LordeVioMapDelegate.MapDelegateListener {
    /**
     * Fragment whose state every handler reads and writes; it is set once in the constructor and
     * never replaced.
     */
    public final LordeVioMainFragment fragment;

    public LordeVioLocationListener(LordeVioMainFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Handles a location result. On success it records the fix, chooses where to point the camera
     * and schedules the initial data load; on failure it may fall back to a retry state.
     */
    @Override
    public final void onLocationResult(Double lat, Double lng, boolean valid) {
        int i2 = 1;
        final LordeVioMainFragment lordeVioMainFragment = this.fragment;
        // The location button message is updated first, on both the success and the failure path.
        lordeVioMainFragment.updateLocationButtonMessageVisible();
        // A fix counts only when valid is true and both coordinates are non-null. Anything else takes
        // the failure branch.
        if (valid && lat != null && lng != null) {
            AppLog.logDebug("LordeVioMainFragment", "定位成功 lat=" + lat + ", lon=" + lng);
            double doubleValue = lat.doubleValue();
            double doubleValue2 = lng.doubleValue();
            LordeVioLocationState locationState = lordeVioMainFragment.locationState;
            // latObj/lngObj are also written by onUserLocationChanged. lat/lng are overwritten below
            // by an external center and later by onCenterChanged.
            locationState.latObj = Double.valueOf(doubleValue);
            locationState.lngObj = Double.valueOf(doubleValue2);
            locationState.lat = doubleValue;
            locationState.lng = doubleValue2;
            // An externally supplied center replaces the recall center
            Pair externalCenter = lordeVioMainFragment.locationState.pendingBounds.getCenter();
            if (externalCenter != null) {
                AppLog.logDebug("LordeVioMainFragment", "applyExternalCenterIfNeeded: 召回中心改用外部指定值 " + externalCenter);
                LordeVioLocationState locationState2 = lordeVioMainFragment.locationState;
                // The Pair elements are read through Number, so any boxed numeric type works. For
                // a pending center of (31.2, 121.5), lat becomes 31.2 and lng 121.5, replacing the
                // fix just written above.
                double doubleValue3 = ((Number) externalCenter.getFirst()).doubleValue();
                double doubleValue4 = ((Number) externalCenter.getSecond()).doubleValue();
                locationState2.lat = doubleValue3;
                locationState2.lng = doubleValue4;
                LordeVioCameraFocus lordeVioCameraFocus = lordeVioMainFragment.collectionFocus;
                if (lordeVioCameraFocus == null) {
                    lordeVioCameraFocus = null;
                }
                lordeVioCameraFocus.getClass();
                // The focus sheet type is reset to NONE whenever the center is replaced, as
                // onCenterChanged also does.
                lordeVioCameraFocus.sheetType = PageMode.NONE;
            } else {
                externalCenter = null;
            }
            if (externalCenter != null) {
                String pendingJalveNorId = lordeVioMainFragment.pendingJalveNorId;
                // The center is copied to a final local so the posted lambda can capture it. The
                // move is posted to the map view, so it runs on a later pass of the main message
                // loop rather than inside this callback. Zoom falls back to 13.8 when
                // pendingBounds holds none, and the list sheet's peek height is passed as the last
                // argument.
                final Pair center = externalCenter;
                // Without a pending road book, the camera goes to the external center as restoreListCamera does.
                lordeVioMainFragment.getBinding().mapView.post(() -> { if (pendingJalveNorId == null) lordeVioMainFragment.mapDelegate.moveCamera(((Number) center.getFirst()).doubleValue(), ((Number) center.getSecond()).doubleValue(), lordeVioMainFragment.locationState.pendingBounds.getZoom() != null ? lordeVioMainFragment.locationState.pendingBounds.getZoom() : 13.8f, true, lordeVioMainFragment.computeSheetPeekHeight(PageMode.LIST)); });
            } else if (lordeVioMainFragment.isListMode()) {
                AppLog.logDebug("LordeVioMainFragment", "首次定位成功 lat=" + lat + ", lon=" + lng);
                LordeVioMapDelegate lordeVioMapDelegate = lordeVioMainFragment.mapDelegate;
                if (lordeVioMapDelegate == null) {
                    lordeVioMapDelegate = null;
                }
                lordeVioMapDelegate.moveCamera(lat, lng, 13.8f, false, 0.0f);
            }
            // loadInitialData is posted after every successful fix, whichever camera branch ran,
            // so it is queued behind any camera move posted above.
            lordeVioMainFragment.getBinding().mapView.post(lordeVioMainFragment::loadInitialData);
        } else {
            // Reached when valid is false or either coordinate is null, for example valid true
            // with lng null.
            AppLog.logWarn("LordeVioMainFragment", "定位失败或坐标无效: lat=" + lat + ", lon=" + lng);
            LordeVioLocationState locationState3 = lordeVioMainFragment.locationState;
            // Route lines and extra markers are cleared and the Retry state is shown only when no
            // earlier user location is stored; if onUserLocationChanged already recorded one, the
            // current list stays on screen.
            if ((locationState3.latObj != null && locationState3.lngObj != null) == false) {
                LordeVioLineRenderer lordeVioLineRenderer = lordeVioMainFragment.sheetRenderer;
                if (lordeVioLineRenderer == null) {
                    lordeVioLineRenderer = null;
                }
                lordeVioLineRenderer.clearListLines();
                LordeVioLineRenderer lordeVioLineRenderer2 = lordeVioMainFragment.sheetRenderer;
                if (lordeVioLineRenderer2 == null) {
                    lordeVioLineRenderer2 = null;
                }
                lordeVioLineRenderer2.clearExtraMarkers();
                lordeVioMainFragment.renderSheetState(RouteListState.Retry.INSTANCE);
            }
            // Called on every failure, whether or not the retry state was shown.
            lordeVioMainFragment.openPendingDetail();
        }
    }

    /**
     * Marker taps act only in list mode. The tag may wrap its payload in MarkerExtraData; when it
     * does not, or the wrapped data is null, the raw tag is used. A JalveNorCityAggregation
     * payload moves the camera to that city, a String payload is treated as a route id and opens
     * its detail, and any other payload is ignored.
     */
    @Override
    public final void onMarkerClick(XYMarker xYMarker) {
        LordeVioMainFragment lordeVioMainFragment = this.fragment;
        if (lordeVioMainFragment.isListMode()) {
            Object tag = xYMarker.getTag();
            MarkerExtraData markerExtraData = tag instanceof MarkerExtraData ? (MarkerExtraData) tag : null;
            Object payload;
            if (markerExtraData == null || (payload = markerExtraData.getData()) == null) {
                payload = xYMarker.getTag();
            }
            if (payload instanceof JalveNorCityAggregation) {
                JalveNorCityAggregation jalveNorCityAggregation = (JalveNorCityAggregation) payload;
                String cityName = jalveNorCityAggregation.getCityName();
                // A missing city name is tracked as an empty string rather than null.
                if (cityName == null) {
                    cityName = "";
                }
                EventTracker tracker = TrackerFactory.getTracker();
                TrackEvent2.EventBuilder eventBuilder = new TrackEvent2.EventBuilder();
                eventBuilder.eventId = 114723;
                eventBuilder.pageName = "sigma_route_list";
                eventBuilder.eventName = "sigma_route_list_sigma_route_list_city_click";
                eventBuilder.putAttr("city_name", cityName);
                eventBuilder.eventType = EventType.CLICK;
                tracker.track(eventBuilder);
                // The camera moves only when the location and both its lat and lon are present;
                // otherwise the click is still tracked, but nothing moves.
                JalveNorLocation location = jalveNorCityAggregation.getLocation();
                if (location != null) {
                    Double lat = location.getLat();
                    if (lat != null) {
                        double doubleValue = lat.doubleValue();
                        JalveNorLocation location2 = jalveNorCityAggregation.getLocation();
                        if (location2 != null) {
                            Double lon = location2.getLon();
                            if (lon != null) {
                                double doubleValue2 = lon.doubleValue();
                                Float clickZoomLevel = jalveNorCityAggregation.getClickZoomLevel();
                                // Zoom defaults to 13.8, the same level used after a first fix; a
                                // city whose clickZoomLevel is 10.5 is shown at 10.5 instead.
                                float zoom = 13.8f;
                                if (clickZoomLevel != null) {
                                    zoom = clickZoomLevel.floatValue();
                                }
                                AppLog.logDebug("LordeVioMainFragment", "onCityMarkerClick city=" + jalveNorCityAggregation.getCityName() + " zoom=" + zoom);
                                LordeVioMapDelegate lordeVioMapDelegate = lordeVioMainFragment.mapDelegate;
                                if (lordeVioMapDelegate == null) {
                                    lordeVioMapDelegate = null;
                                }
                                // The flag is raised before moveCamera is called, so it is already
                                // set while the animated move is handled.
                                lordeVioMapDelegate.lastNeedRefresh = true;
                                lordeVioMapDelegate.moveCamera(doubleValue, doubleValue2, zoom, true, lordeVioMainFragment.computeSheetPeekHeight(PageMode.LIST));
                            }
                        }
                    }
                }
            } else if (payload instanceof String) {
                String routeId = (String) payload;
                // The route id is passed as is, and the detail opens before the marker click is
                // tracked.
                lordeVioMainFragment.openDetailFromMap(routeId);
                EventTracker tracker = TrackerFactory.getTracker();
                TrackEvent2.EventBuilder eventBuilder2 = new TrackEvent2.EventBuilder();
                eventBuilder2.eventId = 114728;
                eventBuilder2.pageName = "sigma_route_list";
                eventBuilder2.eventName = "sigma_route_list_sigma_route_list_marker_click";
                eventBuilder2.putAttr("route_id", routeId);
                eventBuilder2.eventType = EventType.CLICK;
                tracker.track(eventBuilder2);
            }
        }
    }

    @Override
    public final void onMapInitComplete() {
    }

    /**
     * Every center change stores the new center in locationState.lat and lng and resets the focus
     * sheet type, in any mode. Only the refresh, re-filter and tracking steps below depend on list
     * and route mode.
     */
    @Override
    public final void onCenterChanged(LordeVioMapDelegate.CenterChange centerChange) {
        boolean hasLocationInView;
        LordeVioMainFragment lordeVioMainFragment = this.fragment;
        LordeVioLocationState locationState = lordeVioMainFragment.locationState;
        locationState.lat = centerChange.getLat();
        locationState.lng = centerChange.getLng();
        LordeVioCameraFocus lordeVioCameraFocus = lordeVioMainFragment.collectionFocus;
        LordeVioLineRenderer lordeVioLineRenderer = null;
        if (lordeVioCameraFocus == null) {
            lordeVioCameraFocus = null;
        }
        lordeVioCameraFocus.getClass();
        lordeVioCameraFocus.sheetType = PageMode.NONE;
        if (lordeVioMainFragment.isListMode()) {
            LordeVioMainFragment.MapMode routeMode = LordeVioMainFragment.MapMode.ROUTE;
            // In list and route mode, a change that needs a refresh re-queries routes at its radius. Any
            // other change re-filters only when a route is selected and the list page is showing.
            if (lordeVioMainFragment.currentMapMode() == routeMode) {
                boolean needRefresh = centerChange.getNeedRefresh();
                Integer radiusM = centerChange.getRadiusM();
                if (needRefresh) {
                    // The radius is passed as the boxed value taken from the change, with no
                    // default applied.
                    lordeVioMainFragment.refreshRoutes(radiusM);
                } else {
                    LordeVioMapFilter lordeVioMapFilter = lordeVioMainFragment.listPresenter;
                    if (lordeVioMapFilter.getSelectedRoute() != null) {
                        LordeVioSheetCoordinator lordeVioSheetCoordinator = lordeVioMainFragment.sheetController;
                        if (lordeVioSheetCoordinator.getCurrentPage() == PageMode.LIST && lordeVioMainFragment.currentMapMode() == routeMode) {
                            LordeVioMapFilter lordeVioMapFilter2 = lordeVioMainFragment.listPresenter;
                            if (lordeVioMapFilter2 == null) {
                                lordeVioMapFilter2 = null;
                            }
                            // For example, if the location has just left the view while the filter
                            // is expanded, hasLocationInView is false, setExpanded(false) runs and
                            // the routes are re-filtered; if the filter was already collapsed,
                            // nothing is redrawn.
                            hasLocationInView = lordeVioMapFilter2.hasLocationInView();
                            boolean unchanged = true;
                            // isExpanded follows whether the location is in view. unchanged stays true
                            // when the value did not change, which skips the re-filter below.
                            if (hasLocationInView != lordeVioMapFilter2.isExpanded()) {
                                lordeVioMapFilter2.setExpanded(hasLocationInView);
                                unchanged = false;
                            }
                            // Re-filter only when the state actually changed
                            if (!unchanged) {
                                LordeVioMapFilter lordeVioMapFilter3 = lordeVioMainFragment.listPresenter;
                                LordeVioMapFilter lordeVioMapFilter4 = lordeVioMapFilter3 == null ? null : lordeVioMapFilter3;
                                // The re-filtered list feeds both the line renderer and the sheet
                                // state, so the map lines and the sheet show the same routes.
                                List<JalveNorItem> filterRoutes = lordeVioMapFilter4.filterRoutes(lordeVioMainFragment.getRouteList(), false);
                                LordeVioLineRenderer lordeVioLineRenderer2 = lordeVioMainFragment.sheetRenderer;
                                if (lordeVioLineRenderer2 != null) {
                                    lordeVioLineRenderer = lordeVioLineRenderer2;
                                }
                                lordeVioLineRenderer.renderListRoutes(filterRoutes);
                                lordeVioMainFragment.renderSheetState(lordeVioMainFragment.buildSheetState(filterRoutes));
                            }
                        }
                    }
                }
                // The drag event is sent for each center change in list and route mode, whether it
                // caused a refresh, a re-filter or nothing.
                EventTracker tracker = TrackerFactory.getTracker();
                TrackEvent2.EventBuilder eventBuilder = new TrackEvent2.EventBuilder();
                eventBuilder.eventId = 114724;
                eventBuilder.pageName = "sigma_route_list";
                eventBuilder.eventName = "sigma_route_list_sigma_route_list_drag_click";
                eventBuilder.eventType = EventType.CLICK;
                tracker.track(eventBuilder);
            }
        }
    }

    /**
     * While the loading mask is visible, each camera change posts a DispatchRunnable2 to run 150
     * ms later and keeps the latest one in deferredRunnable. When the mask is hidden, nothing is
     * scheduled.
     */
    @Override
    public final void onCameraChanged() {
        final LordeVioMainFragment lordeVioMainFragment = this.fragment;
        final View overlayView = lordeVioMainFragment.getBinding().mapLoadingMask;
        if (overlayView.getVisibility() == View.VISIBLE) {
            overlayView.postDelayed(lordeVioMainFragment.deferredRunnable = new DispatchRunnable2(7, lordeVioMainFragment, overlayView), 150L);
        }
    }

    /**
     * Stores only the object coordinates; lat and lng, which follow the camera center, are left
     * alone. These values are what the failure path of onLocationResult checks.
     */
    @Override
    public final void onUserLocationChanged(double lat, double lng) {
        LordeVioLocationState locationState = this.fragment.locationState;
        locationState.latObj = Double.valueOf(lat);
        locationState.lngObj = Double.valueOf(lng);
    }

    /**
     * Acts only in list mode when the mode returned by currentMapMode differs from the stored
     * mapMode and a stored mode exists; a null mapMode makes zoom changes do nothing.
     */
    @Override
    public final void onZoomChanged() {
        LordeVioMainFragment lordeVioMainFragment = this.fragment;
        if (lordeVioMainFragment.isListMode()) {
            LordeVioMainFragment.MapMode currentMapMode = lordeVioMainFragment.currentMapMode();
            LordeVioMainFragment.MapMode mapMode = lordeVioMainFragment.mapMode;
            if (currentMapMode != mapMode && mapMode != null) {
                // Switching into CITY mode renders it, records a city panel impression and shows
                // the Loading state, then returns before the refresh flag is touched.
                if (currentMapMode == LordeVioMainFragment.MapMode.CITY) {
                    lordeVioMainFragment.renderMapMode(currentMapMode, null);
                    EventTracker tracker = TrackerFactory.getTracker();
                    TrackEvent2.EventBuilder eventBuilder = new TrackEvent2.EventBuilder();
                    eventBuilder.eventId = 114722;
                    eventBuilder.pageName = "sigma_route_list";
                    eventBuilder.eventName = "sigma_route_list_sigma_route_list_citypanel_detail";
                    eventBuilder.eventType = EventType.IMPRESSION;
                    tracker.track(eventBuilder);
                    lordeVioMainFragment.renderSheetState(RouteListState.Loading.INSTANCE);
                    return;
                }
                LordeVioMapDelegate lordeVioMapDelegate2 = lordeVioMainFragment.mapDelegate;
                if (lordeVioMapDelegate2 == null) {
                    lordeVioMapDelegate2 = null;
                }
                // Any other mode change only marks the delegate as needing a refresh; no rendering
                // happens here.
                lordeVioMapDelegate2.lastNeedRefresh = true;
            }
        }
    }

    /**
     * A polyline tap maps the line's title through routeIdByLineId to a route id. A null title or
     * an unmapped title yields null, which is still passed to openDetailFromMap.
     */
    @Override
    public final void onPolylineClick(XYPoiCallback xYPoiCallback) {
        String routeId;
        LordeVioMainFragment lordeVioMainFragment = this.fragment;
        if (lordeVioMainFragment.isListMode()) {
            LordeVioLineRenderer lordeVioLineRenderer = lordeVioMainFragment.sheetRenderer;
            if (lordeVioLineRenderer == null) {
                lordeVioLineRenderer = null;
            }
            String title = xYPoiCallback.getTitle();
            if (title != null) {
                routeId = (String) ((LinkedHashMap) lordeVioLineRenderer.routeIdByLineId).get(title);
            } else {
                lordeVioLineRenderer.getClass();
                routeId = null;
            }
            lordeVioMainFragment.openDetailFromMap(routeId);
        }
    }
}
