/*
 * Coordinates the home map's JalveNor layer. It tracks the selected item, the anchor point, the
 * zoom and the last query position, draws a selected item through a lazily created
 * HomeJalveNorMapDelegate, and asks the view model for items near a point. The map view, view
 * model and context come from providers that are called at use time, so each may be null, and
 * every path returns early or skips work when one is. The selection lives in the shared
 * JoinAccumulator.helper: syncSelectedJalveNor either draws it or, once it is gone, leaves
 * selected mode and clears the route. Two conditions block list requests: selected mode being on,
 * and a zoom in the aggregation range.
 */
package home.jalvenor;

import app.log.AppLog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorbevo.sigma.R;
import com.dorbevo.sigma.route.bean.JalveNorLocation;
import com.dorbevo.sigma.route.bean.JalveNorMapData;
import com.dorbevo.sigma.route.viewmodel.LordeVioMainViewModel;
import com.lorvodex.redmap.SigmaMapView;
import com.lorvodex.redmap.basepoimap.sport.track.model.RedMapPoint;

import map.model.XYLatLng;
import map.model.XYMarker;
import map.model.XYMarkerOptions;
import map.model.XYPoiCallback;

import app.coroutines.DistanceFormatter;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import app.jalvenor.RunTypeDefaults;
import app.permission2.JoinAccumulator;
import app.jalvenor.JalveNorCityAggregation;
import app.jalvenor.JalveNorItem;
import app.jalvenor.JalveNorRunTypeCondition;
import app.signing.ParamProvider;
import monthlyreport.ScreenParam2;
import app.training.AppUtils;
import map.location.ZIndex;

import java.util.List;

public final class HomeJalveNorDelegate {
    /**
     * Anchor coordinates. When both are set, the camera frames the anchor together with the route,
     * and list requests send them as the second coordinate pair instead of the query point.
     */
    public Double anchorLat;
    public Double anchorLng;
    public boolean active;
    public final Function0<Context> contextProvider;
    /**
     * Starts at 0, which isAggregationZoom rejects, so list requests go through before any zoom
     * has been reported.
     */
    public double mapZoom;
    public final Function0<SigmaMapView> mapViewProvider;
    /**
     * Position of the last request that passed every skip check. isMovedEnough measures new points
     * against it.
     */
    public Double lastQueryLat;
    public Double lastQueryLng;
    public Double lastQueryZoom;
    public Float lastAccuracy;
    /**
     * A null or empty keyword is sent as keywordEmpty = true.
     */
    public String keyword;
    public Boolean selectionFlag;
    /**
     * Set by showSelectedJalveNor and cleared only by syncSelectedJalveNor once no selection
     * remains. While it is true, list requests are skipped.
     */
    public boolean selectedMode;
    public List<JalveNorCityAggregation> jalveNorItems;
    public final Function0<LordeVioMainViewModel> viewModelProvider;
    /**
     * Created on demand by ensureRenderer. It stays null until a map view is available.
     */
    public HomeJalveNorMapDelegate renderer;
    /**
     * True only if both anchor coordinates were present when the selection was last shown.
     */
    public boolean hasAnchor;

    /**
     * Arguments in order: map view provider, view model provider, context provider.
     */
    public HomeJalveNorDelegate(Function0 function0, Function0 function02, Function0 function03) {
        this.mapViewProvider = function0;
        this.viewModelProvider = function02;
        this.contextProvider = function03;
        this.jalveNorItems = CollectionsKt.emptyList();
    }

    /**
     * Returns true when a selection exists and has been drawn. The cleanup runs only on the
     * transition out of selected mode, so repeated calls with no selection do nothing more.
     */
    public final boolean syncSelectedJalveNor() {
        JalveNorItem jalveNorItem = JoinAccumulator.helper;
        if (jalveNorItem == null) {
            if (this.selectedMode) {
                this.selectedMode = false;
                this.hasAnchor = false;
                this.selectionFlag = null;
                // Clearing the last query point makes the next isMovedEnough return true, so the
                // first list request after deselection is not held back by distance.
                this.lastQueryLat = null;
                this.lastQueryLng = null;
                // With no map view there is no renderer and nothing to clear.
                HomeJalveNorMapDelegate homeJalveNorMapDelegateEnsureRenderer = ensureRenderer();
                if (homeJalveNorMapDelegateEnsureRenderer != null) {
                    homeJalveNorMapDelegateEnsureRenderer.clearRouteOverlay();
                }
            }
            return false;
        }
        showSelectedJalveNor(jalveNorItem);
        return true;
    }

    public final void showSelectedJalveNor(JalveNorItem helper) {
        // Set before the renderer check, so list requests stop even when no map is available yet.
        this.selectedMode = true;
        HomeJalveNorMapDelegate homeJalveNorMapDelegateEnsureRenderer = ensureRenderer();
        if (homeJalveNorMapDelegateEnsureRenderer == null) {
            return;
        }
        // Previous markers and city markers are removed before the new route is drawn.
        homeJalveNorMapDelegateEnsureRenderer.clearAll();
        homeJalveNorMapDelegateEnsureRenderer.clearCityMarkers();
        // The map view is fetched again. If it is null, the route and marker steps are skipped,
        // but the camera is still moved below.
        SigmaMapView sigmaMapViewInvoke = homeJalveNorMapDelegateEnsureRenderer.mapViewProvider.invoke();
        XYMarker xYMarkerAddMarker = null;
        if (sigmaMapViewInvoke != null) {
            homeJalveNorMapDelegateEnsureRenderer.clearRouteOverlay();
            XYPoiCallback xYPoiCallbackBuildPolyline = homeJalveNorMapDelegateEnsureRenderer.buildPolyline(sigmaMapViewInvoke, helper, true);
            if (xYPoiCallbackBuildPolyline != null) {
                String jalveNorId = helper.getJalveNorId();
                if (jalveNorId != null) {
                    // Records which item the overlay belongs to, keyed by the overlay's title.
                    // Nothing is recorded for an item without an id.
                    homeJalveNorMapDelegateEnsureRenderer.overlaysById.put(xYPoiCallbackBuildPolyline.getTitle(), jalveNorId);
                }
            }
            // Stored even when it is null, so a failed build leaves no stale overlay reference.
            homeJalveNorMapDelegateEnsureRenderer.routeOverlay = xYPoiCallbackBuildPolyline;
            JalveNorMapData mapData = helper.getMapData();
            JalveNorLocation startLocation = mapData != null ? mapData.getStartLocation() : null;
            Double startLat = startLocation != null ? startLocation.getLat() : null;
            Double startLon = startLocation != null ? startLocation.getLon() : null;
            // A missing start point, or one rejected by isValidNonZeroCoordinate, skips only the
            // bubble marker. The route stays drawn.
            if (startLat == null || startLon == null || !ParamProvider.isValidNonZeroCoordinate(startLat, startLon)) {
                AppLog.logWarn("HomeJalveNorMapDelegate", "buildSelectedBubbleMarker: 锚点无效，skip id=" + helper.getJalveNorId());
            } else {
                Context contextInvoke = homeJalveNorMapDelegateEnsureRenderer.contextProvider.invoke();
                if (contextInvoke != null) {
                    // Inflated without a parent, so the view is measured and drawn by hand below
                    // instead of being attached to the layout.
                    View viewInflate = LayoutInflater.from(contextInvoke).inflate(R.layout.view_marker_home_jalvenor_selected, null, false);
                    TextView textView = (TextView) viewInflate.findViewById(R.id.homeSelectedRouteName);
                    textView.setText(DistanceFormatter.INSTANCE.formatName(helper));
                    TextView distanceView = (TextView) viewInflate.findViewById(R.id.homeSelectedRouteDistance);
                    Long distance = helper.getDistance();
                    // A distance that is null, zero or negative hides the distance line.
                    if (distance == null || distance.longValue() <= 0) {
                        distanceView.setVisibility(View.GONE);
                    } else {
                        // The stored distance is divided by 1000 for the km format string, so
                        // 12500 becomes 12.5.
                        distanceView.setText(contextInvoke.getString(R.string.road_book_distance_km, Double.valueOf(distance.longValue() / 1000.0d)));
                        distanceView.setVisibility(View.VISIBLE);
                    }
                    // MeasureSpec mode 0 is UNSPECIFIED. This first pass lays out the name text so
                    // its line count is known before a background is chosen.
                    int iMakeMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
                    viewInflate.measure(iMakeMeasureSpec, iMakeMeasureSpec);
                    // Two or more name lines pick the taller bubble background.
                    viewInflate.setBackgroundResource(textView.getLineCount() >= 2 ? R.drawable.route_book_marker_normal_select_2 : R.drawable.route_book_marker_normal_select_1);
                    XYMarkerOptions xYMarkerOptions = new XYMarkerOptions();
                    xYMarkerOptions.setPosition(new XYLatLng(startLat, startLon));
                    // The view is measured again because the new background can change the padding
                    // and so the size.
                    viewInflate.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
                    viewInflate.layout(0, 0, viewInflate.getMeasuredWidth(), viewInflate.getMeasuredHeight());
                    // The laid-out view is drawn into a bitmap of its measured size, and that
                    // bitmap becomes the marker icon.
                    Bitmap bitmapCreateBitmap = Bitmap.createBitmap(viewInflate.getWidth(), viewInflate.getHeight(), Bitmap.Config.ARGB_8888);
                    viewInflate.draw(new Canvas(bitmapCreateBitmap));
                    xYMarkerOptions.setIconBitmap(bitmapCreateBitmap);
                    // Anchor (0.5, 1.0) places the bubble's bottom centre on the start point.
                    xYMarkerOptions.setAnchorU(0.5f);
                    xYMarkerOptions.setAnchorV(1.0f);
                    // Highest z-index, so the bubble draws above other markers.
                    xYMarkerOptions.setZIndex(ZIndex.ZIndexHighest.getIndexValue());
                    xYMarkerOptions.setTitle("home_road_book_marker");
                    // The title and extra data let a marker event be traced back to this item's
                    // id.
                    xYMarkerOptions.setExtraData(helper.getJalveNorId());
                    xYMarkerAddMarker = sigmaMapViewInvoke.getXYMapView().addMarker(xYMarkerOptions);
                }
            }
            // Stays null when the marker was skipped, so no stale marker reference survives.
            homeJalveNorMapDelegateEnsureRenderer.currentMarker = xYMarkerAddMarker;
        }
        Double d = this.anchorLat;
        Double d2 = this.anchorLng;
        this.hasAnchor = (d == null || d2 == null) ? false : true;
        // With an anchor the camera frames the anchor together with the route. Without one it
        // falls back to the route's first location.
        if (d != null && d2 != null) {
            homeJalveNorMapDelegateEnsureRenderer.moveCameraToUserWithRoute(helper, d, d2);
        } else {
            HomeJalveNorMapDelegate.moveCameraToFirstLocation(homeJalveNorMapDelegateEnsureRenderer, helper);
        }
    }

    /**
     * Returns the cached renderer, or builds one only if the map view provider returns a view at
     * this moment. Otherwise it returns null, and a later call tries again.
     */
    public final HomeJalveNorMapDelegate ensureRenderer() {
        HomeJalveNorMapDelegate homeJalveNorMapDelegateInvoke = this.renderer;
        if (homeJalveNorMapDelegateInvoke != null) {
            return homeJalveNorMapDelegateInvoke;
        }
        if (this.mapViewProvider.invoke() == null) {
            return null;
        }
        HomeJalveNorMapDelegate homeJalveNorMapDelegate = new HomeJalveNorMapDelegate(this.mapViewProvider, this.contextProvider);
        this.renderer = homeJalveNorMapDelegate;
        return homeJalveNorMapDelegate;
    }

    // Zoom levels below 8.5 show the aggregated view instead of individual road books.
    public static boolean isAggregationZoom(double d) {
        // Examples: 8.0 is an aggregation zoom, while 8.5 and 0 are not. Excluding zero and
        // negative values keeps an unset mapZoom out of aggregation.
        return d > 0.0d && d < 8.5d;
    }

    public final boolean isMovedEnough(double lat, double lng) {
        Double d = this.lastQueryLat;
        // If either stored coordinate is null the answer is true. Otherwise the new point must be
        // at least 500 in AppUtils.distanceBetween units from the last query point.
        if (d != null && this.lastQueryLng != null && !(AppUtils.distanceBetween(new RedMapPoint(d.doubleValue(), this.lastQueryLng.doubleValue(), 0L, 0.0d), new RedMapPoint(lat, lng, 0L, 0.0d)) >= 500.0d)) {
            return false;
        }
        return true;
    }

    /**
     * The skip checks run in order: selected mode, aggregation zoom, then a missing view model. A
     * skipped request leaves the last query point unchanged.
     */
    public final void requestJalveNorList(double lat, double lng, Integer radius) {
        if (this.selectedMode) {
            AppLog.logDebug("HomeJalveNorDelegate", "requestJalveNorList skip: selectedMode");
            return;
        }
        if (isAggregationZoom(this.mapZoom)) {
            AppLog.logDebug("HomeJalveNorDelegate", "requestJalveNorList skip: aggregationView zoom=" + this.mapZoom);
            return;
        }
        LordeVioMainViewModel lordeVioMainViewModelInvoke = this.viewModelProvider.invoke();
        if (lordeVioMainViewModelInvoke == null) {
            AppLog.logWarn("HomeJalveNorDelegate", "requestJalveNorList: viewModel is null, skip");
            return;
        }
        // Every request uses the default run-type condition.
        JalveNorRunTypeCondition jalveNorRunTypeCondition = RunTypeDefaults.defaultCondition;
        AppLog.logDebug("HomeJalveNorDelegate", "requestJalveNorList: lat=" + lat + ", lng=" + lng + ", radius=" + radius + ", condition=" + jalveNorRunTypeCondition);
        // The baseline is updated before the fetch, after all skip checks have passed.
        this.lastQueryLat = Double.valueOf(lat);
        this.lastQueryLng = Double.valueOf(lng);
        this.lastQueryZoom = Double.valueOf(this.mapZoom);
        Context contextInvoke = this.contextProvider.invoke();
        // Screen size in pixels, or null when no context is available.
        ScreenParam2 screenParam2Create = contextInvoke != null ? new ScreenParam2(contextInvoke.getResources().getDisplayMetrics().widthPixels, contextInvoke.getResources().getDisplayMetrics().heightPixels) : null;
        Double d = this.anchorLat;
        // Each anchor coordinate falls back to the query point on its own. For example, anchorLat
        // set with anchorLng null sends anchorLat together with the query longitude.
        double dDoubleValue = d != null ? d.doubleValue() : lat;
        Double d2 = this.anchorLng;
        double dDoubleValue2 = d2 != null ? d2.doubleValue() : lng;
        String str = this.keyword;
        Boolean keywordEmpty = str == null || str.length() == 0;
        LordeVioMainViewModel.Companion companion = LordeVioMainViewModel.Companion;
        // The radius passes through unchanged and may be null.
        lordeVioMainViewModelInvoke.fetchLordeVioData(lat, lng, dDoubleValue, dDoubleValue2, CollectionsKt.emptyList(), radius, jalveNorRunTypeCondition, screenParam2Create, null, keywordEmpty);
    }
}
