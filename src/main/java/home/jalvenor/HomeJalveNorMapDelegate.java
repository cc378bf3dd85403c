/*
 * Draws route items on a map view and frames the camera around them. The map view and context are
 * fetched from providers on each call, so most methods return early or fall back when a provider
 * yields null. buildPolyline turns valid track points into a textured line. buildCityMarkers
 * renders a layout into a bitmap for each city. moveCameraToUserWithRoute fits the user and the
 * route's extreme points into the visible area, falling back to moveCameraToFirstLocation when any
 * step fails. Added markers and overlays are kept in lists and single slots so that
 * clearCityMarkers, clearRouteOverlay and clearAll can remove them from the map and forget them.
 */
package home.jalvenor;

import android.util.TypedValue;

import kotlin.jvm.functions.Function0;
import app.log.AppLog;
import app.jalvenor.JalveNorCityAggregation;
import app.jalvenor.JalveNorItem;
import app.signing.ParamProvider;
import app.map.polygon.TrackRenderTracker;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import geo.Mercator;
import map.location.ZIndex;
import map.model.XYPolylineOptions;
import map.model.XYCameraState;
import map.model.XYClickTarget;
import map.model.XYLatLng;
import map.model.XYMarker;
import map.model.XYMarkerOptions;
import map.model.XYPoiCallback;
import kotlin.ranges.RangesKt;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;


import com.dorbevo.sigma.R;
import com.dorbevo.sigma.route.bean.JalveNorLocation;
import com.dorbevo.sigma.route.bean.JalveNorMapData;
import com.lorvodex.redmap.SigmaMapView;
import com.lorvodex.redmap.XYPOIMapView;
import com.lorvodex.redmap.basemap.XYMapView;

import numeric.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class HomeJalveNorMapDelegate {

    /**
     * Invoked again on every use rather than cached, so a view that has gone away shows up as null
     * and the calling method does nothing.
     */
    public final Function0<SigmaMapView> mapViewProvider;
    public final Function0<Context> contextProvider;
    /**
     * Created with 0; the only use in this class is clearRenderedTracks in clearAll.
     */
    public final TrackRenderTracker clusterGroup;
    /**
     * Drained by clearAll, which clears each overlay and drops its title from overlaysById;
     * buildPolyline does not add to it, so callers must.
     */
    public final List<XYPoiCallback> routeOverlays;
    public final List<XYMarker> routeMarkers;
    public final List<XYMarker> cityMarkers;
    public final Map<String, String> overlaysById;
    /**
     * Only emptied in clearAll; nothing else in this class reads or fills it.
     */
    public final Set<String> seenIds;
    /**
     * A single slot, separate from routeOverlays, that only clearRouteOverlay clears together with
     * currentMarker.
     */
    public XYPoiCallback routeOverlay;
    public XYMarker currentMarker;
    /**
     * Both textures are decoded on the first buildPolyline call that needs them and reused
     * afterwards; light is used when the flag is true and dark when it is false.
     */
    public Bitmap lightTexture;
    public Bitmap darkTexture;

    public HomeJalveNorMapDelegate(Function0<SigmaMapView> function0, Function0<? extends Context> function02) {
        this.mapViewProvider = function0;
        // The unchecked cast only widens the provider's result type, which is read and never
        // written, so callers see the same objects.
        this.contextProvider = (Function0<Context>) function02;
        TrackRenderTracker clock3 = new TrackRenderTracker(0);
        this.clusterGroup = clock3;
        this.routeOverlays = new ArrayList();
        this.routeMarkers = new ArrayList();
        this.cityMarkers = new ArrayList();
        this.overlaysById = new LinkedHashMap();
        this.seenIds = new LinkedHashSet();
    }

    /**
     * Static, taking the delegate explicitly. It animates only when the map view, map data, centre
     * location, latitude and longitude are all present and the coordinate passes
     * isValidNonZeroCoordinate; otherwise nothing happens.
     */
    public static final void moveCameraToFirstLocation(HomeJalveNorMapDelegate homeJalveNorMapDelegate, JalveNorItem jalveNorItem) {
        SigmaMapView sigmaMapViewInvoke = homeJalveNorMapDelegate.mapViewProvider.invoke();
        if (sigmaMapViewInvoke != null) {
            JalveNorMapData mapData = jalveNorItem.getMapData();
            JalveNorLocation centerLocation = mapData != null ? mapData.getCenterLocation() : null;
            if (centerLocation != null) {
                Double lat = centerLocation.getLat();
                if (lat != null) {
                    double dDoubleValue = lat.doubleValue();
                    Double lon = centerLocation.getLon();
                    if (lon != null) {
                        double dDoubleValue2 = lon.doubleValue();
                        if (ParamProvider.isValidNonZeroCoordinate(dDoubleValue, dDoubleValue2)) {
                            JalveNorMapData mapData2 = jalveNorItem.getMapData();
                            Float zoomLevel = mapData2 != null ? mapData2.getZoomLevel() : null;
                            // The zoom defaults to 14 when the item has no map data or no stored
                            // zoom level.
                            float fFloatValue = zoomLevel != null ? zoomLevel.floatValue() : 14.0f;
                            sigmaMapViewInvoke.getXYMapView().animateCamera(new XYLatLng(dDoubleValue, dDoubleValue2), fFloatValue, 500L);
                        }
                    }
                }
            }
        }
    }

    /**
     * The flag picks the light texture with the low z-index, or the dark texture with the polyline
     * z-index. Returns null when fewer than two usable points remain.
     */
    public final XYPoiCallback buildPolyline(SigmaMapView sigmaMapView, JalveNorItem jalveNorItem, boolean z) {
        JalveNorMapData mapData = jalveNorItem.getMapData();
        List<JalveNorLocation> trackPoints = mapData != null ? mapData.getTrackPoints() : null;
        ArrayList<XYLatLng> arrayList;
        if (trackPoints != null) {
            arrayList = new ArrayList<>(trackPoints.size());
            for (JalveNorLocation jalveNorLocation : trackPoints) {
                Double lat = jalveNorLocation.getLat();
                if (lat != null) {
                    double dDoubleValue = lat.doubleValue();
                    Double lon = jalveNorLocation.getLon();
                    if (lon != null) {
                        double dDoubleValue2 = lon.doubleValue();
                        // Points with a null part or failing isValidCoordinate are dropped
                        // silently. For example, five points with four invalid leave one, and the
                        // method then logs and returns null.
                        if (ParamProvider.isValidCoordinate(dDoubleValue, dDoubleValue2)) {
                            arrayList.add(new XYLatLng(dDoubleValue, dDoubleValue2));
                        }
                    }
                }
            }
        } else {
            arrayList = new ArrayList<>();
        }
        if (arrayList.size() < 2) {
            AppLog.logWarn("HomeJalveNorMapDelegate", "buildPolyline: 轨迹点不足，skip id=" + jalveNorItem.getJalveNorId());
            return null;
        }
        ZIndex zIndex = z ? ZIndex.ZIndexLow : ZIndex.ZIndexPolyline;
        XYMapView xYMapView = sigmaMapView.getXYMapView();
        XYPolylineOptions options = new XYPolylineOptions(null);
        Context contextInvoke = this.contextProvider.invoke();
        Resources resources = contextInvoke != null ? contextInvoke.getResources() : null;
        // When the context provider gives no resources, the map view's own context is tried, so
        // textures can still load.
        if (resources == null) {
            // fall back to the provided map view's context
            SigmaMapView fallbackView = this.mapViewProvider.invoke();
            Context context = fallbackView != null ? fallbackView.getContext() : null;
            resources = context != null ? context.getResources() : null;
        }
        Bitmap bitmap = null;
        // If neither source has resources, the texture stays null and the line is still added,
        // just without a texture.
        if (resources != null) {
            // textures are decoded once and cached
            if (z) {
                if (this.lightTexture == null) {
                    this.lightTexture = BitmapFactory.decodeResource(resources, R.drawable.red_map_line_light_texture);
                }
                bitmap = this.lightTexture;
            } else {
                if (this.darkTexture == null) {
                    this.darkTexture = BitmapFactory.decodeResource(resources, R.drawable.red_map_route_line_dark_texture);
                }
                bitmap = this.darkTexture;
            }
        }
        options.texture = bitmap;
        options.lineCap = XYPolylineOptions.LineCap.LineCapRound;
        // 10 dp is converted with the system display metrics, not the context's; at density 3 this
        // gives 30 px.
        options.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, Resources.getSystem().getDisplayMetrics());
        options.points = arrayList;
        options.zIndex = zIndex.getIndexValue();
        options.dottedLine = false;
        // The overlay returned by addCircle is not recorded here, so the caller has to keep it to
        // clear it later.
        return xYMapView.addCircle(options);
    }

    /**
     * Removes each marker from the map before emptying the list. buildCityMarkers calls it before
     * adding a new set.
     */
    public final void clearCityMarkers() {
        for (XYMarker xYMarker : this.cityMarkers) {
            xYMarker.clear();
        }
        this.cityMarkers.clear();
    }

    /**
     * The overlay's title key is removed from overlaysById before onClear. Both slots are then
     * nulled, so calling this again does nothing.
     */
    public final void clearRouteOverlay() {
        XYPoiCallback xYPoiCallback = this.routeOverlay;
        if (xYPoiCallback != null) {
            this.overlaysById.remove(xYPoiCallback.getTitle());
            xYPoiCallback.onClear();
        }
        this.routeOverlay = null;
        XYMarker xYMarker = this.currentMarker;
        if (xYMarker != null) {
            xYMarker.clear();
        }
        this.currentMarker = null;
    }

    /**
     * Leaves routeOverlay, currentMarker and cityMarkers alone; those have their own clear
     * methods.
     */
    public final void clearAll() {
        for (XYPoiCallback xYPoiCallback : this.routeOverlays) {
            this.overlaysById.remove(xYPoiCallback.getTitle());
            xYPoiCallback.onClear();
        }
        this.routeOverlays.clear();
        for (XYMarker xYMarker : this.routeMarkers) {
            xYMarker.clear();
        }
        this.routeMarkers.clear();
        this.seenIds.clear();
        this.clusterGroup.clearRenderedTracks();
    }

    /**
     * d2 and d3 are the user's latitude and longitude. An invalid or zero user position, a route
     * with no valid points, or a failed zoom computation each fall back to the route centre.
     */
    public final void moveCameraToUserWithRoute(JalveNorItem jalveNorItem, double d2, double d3) {
        Float fMax;
        SigmaMapView sigmaMapViewInvoke = this.mapViewProvider.invoke();
        if (sigmaMapViewInvoke == null) {
            return;
        }
        if (!ParamProvider.isValidNonZeroCoordinate(d2, d3)) {
            moveCameraToFirstLocation(this, jalveNorItem);
            return;
        }
        JalveNorMapData mapData = jalveNorItem.getMapData();
        RouteBounds routeBounds = null;
        List<JalveNorLocation> listT0 = mapData != null ? mapData.getTrackPoints() : null;
        if (listT0 == null) {
            listT0 = Collections.emptyList();
        }
        boolean z = false;
        // Mins start at Double.MAX_VALUE and maxes at its negative, so the first valid point sets
        // all four. dMin2 ends as the largest latitude and dMin3 as the smallest longitude,
        // matching RouteBounds' argument order.
        double dMin = Double.MAX_VALUE;
        double dMin3 = Double.MAX_VALUE;
        double dMin2 = -1.7976931348623157E308d;
        double dMax = -1.7976931348623157E308d;
        for (JalveNorLocation jalveNorLocation : listT0) {
            Double lat = jalveNorLocation.getLat();
            if (lat != null) {
                double dDoubleValue = lat.doubleValue();
                Double lon = jalveNorLocation.getLon();
                if (lon != null) {
                    double dDoubleValue2 = lon.doubleValue();
                    if (ParamProvider.isValidCoordinate(dDoubleValue, dDoubleValue2)) {
                        dMin = Math.min(dMin, dDoubleValue);
                        dMin2 = Math.max(dMin2, dDoubleValue);
                        dMin3 = Math.min(dMin3, dDoubleValue2);
                        dMax = Math.max(dMax, dDoubleValue2);
                        z = true;
                    }
                }
            }
        }
        // z turns true only after at least one valid point. A single point gives bounds with zero
        // width and height.
        if (z) {
            routeBounds = new RouteBounds(dMin, dMin2, dMin3, dMax);
        }
        if (routeBounds == null) {
            AppLog.logWarn("HomeJalveNorMapDelegate", "moveCameraToUserWithRoute: 无有效轨迹点，退回路线中心 id=" + jalveNorItem.getJalveNorId());
            moveCameraToFirstLocation(this, jalveNorItem);
            return;
        }
        fMax = null;
        // Every latitude fed to latitudeToMercator must pass isValidLatitude; otherwise fMax stays
        // null and the fallback runs.
        if (Mercator.isValidLatitude(d2) && Mercator.isValidLatitude(routeBounds.minLat) && Mercator.isValidLatitude(routeBounds.maxLat)) {
            XYPOIMapView xyMapView = sigmaMapViewInvoke.getXYMapView();
            XYCameraState cameraPosition = xyMapView.getCameraPosition();
            // With no current camera position there is no radius, and the method later falls back
            // to the route centre.
            Double radius = cameraPosition != null ? xyMapView.calculateRadius(cameraPosition.getZoom(), d2, d3) : null;
            if (radius != null) {
                double dDoubleValue3 = radius.doubleValue();
                float fWidth = xyMapView.getMapContentRect().width();
                // The map content rectangle is preferred; the view's own size is used when the
                // rectangle has no extent.
                float width = fWidth > 0.0f ? fWidth : sigmaMapViewInvoke.getWidth();
                float fHeight = xyMapView.getMapContentRect().height();
                float height = fHeight > 0.0f ? fHeight : sigmaMapViewInvoke.getHeight();
                if (width > 0.0f && height > 0.0f) {
                    double dC = Mercator.latitudeToMercator(d2);
                    // The vertical half-span is the larger Mercator distance from the user to
                    // either latitude edge, because the camera stays centred on the user and the
                    // farther edge decides the fit.
                    double dMax2 = Math.max(Math.abs(Mercator.latitudeToMercator(routeBounds.maxLat) - dC), Math.abs(dC - Mercator.latitudeToMercator(routeBounds.minLat)));
                    double radians = Math.toRadians(d3);
                    // The horizontal half-span is measured the same way in radians of longitude,
                    // which is linear in Mercator x.
                    double dMax3 = Math.max(Math.abs(Math.toRadians(routeBounds.maxLon) - radians), Math.abs(radians - Math.toRadians(routeBounds.minLon)));
                    Double[] zoomCandidates = new Double[]{
                            zoomToFit(cameraPosition.getZoom(), dDoubleValue3, height, dMax2),
                            zoomToFit(cameraPosition.getZoom(), dDoubleValue3, width, dMax3)
                    };
                    // Null candidates (zero span on that axis) are dropped, and the smaller zoom
                    // fits both axes. If both are null, for example when every track point equals
                    // the user's position, minZoom is null and the method falls back.
                    Double minZoom = CollectionsKt.minOrNull(ArraysKt.filterNotNull(zoomCandidates));
                    if (minZoom != null) {
                        // zoom out slightly to leave some room around the route
                        double zoom = minZoom - Math.log(Math.max(0.1, 0.0) + 1.0) / Math.log(2.0d);
                        if (!Double.isInfinite(zoom) && !Double.isNaN(zoom)) {
                            fMax = (float) zoom;
                        }
                    }
                }
            }
        }
        if (fMax == null) {
            AppLog.logWarn("HomeJalveNorMapDelegate", "moveCameraToUserWithRoute: 缩放换算失败，退回路线中心 id=" + jalveNorItem.getJalveNorId());
            moveCameraToFirstLocation(this, jalveNorItem);
            return;
        }
        // The zoom is clamped to 5–18, so 19.3 animates at 18 and 3.2 at 5, over 500 ms.
        sigmaMapViewInvoke.getXYMapView().animateCamera(new XYLatLng(d2, d3), RangesKt.coerceIn(fMax.floatValue(), 5.0f, 18.0f), 500L);
    }

    /**
     * The zoom at which halfSpan (Mercator units from the user at the centre to the farther route
     * edge) fills half of sizePx, from the current zoom and its Mercator units per pixel; null when
     * there is nothing to fit.
     */
    private static Double zoomToFit(float zoom, double mercatorPerPixel, float sizePx, double halfSpan) {
        // A zero half-span happens when the route's farther edge on that axis coincides with the
        // user's position.
        if (halfSpan <= 0.0d || sizePx <= 0.0f || mercatorPerPixel <= 0.0d) {
            return null;
        }
        // Example: at zoom 14 with a 1000 px side and a halfSpan of 250 pixels' worth of units,
        // log2(500 / 250) = 1, so the result is 15.
        double result = zoom + Math.log(mercatorPerPixel * (sizePx / 2.0d) / halfSpan) / Math.log(2.0d);
        return Double.isInfinite(result) || Double.isNaN(result) ? null : Double.valueOf(result);
    }

    /**
     * Replaces all city markers. It returns before clearing the old ones when the map view or
     * context is missing, so earlier markers then stay on the map.
     */
    public final void buildCityMarkers(List<JalveNorCityAggregation> list) {
        SigmaMapView sigmaMapViewInvoke = this.mapViewProvider.invoke();
        if (sigmaMapViewInvoke == null) {
            return;
        }
        Context contextInvoke = this.contextProvider.invoke();
        if (contextInvoke == null) {
            return;
        }
        clearCityMarkers();
        for (JalveNorCityAggregation jalveNorCityAggregation : list) {
            JalveNorLocation location = jalveNorCityAggregation.getLocation();
            Double lat = location != null ? location.getLat() : null;
            JalveNorLocation location2 = jalveNorCityAggregation.getLocation();
            Double lon = location2 != null ? location2.getLon() : null;
            XYMarker xYMarkerAddMarker = null;
            // Cities with a missing location, latitude or longitude, or a coordinate failing
            // isValidNonZeroCoordinate, are logged and skipped, and no marker is recorded for
            // them.
            if (lat == null || lon == null || !ParamProvider.isValidNonZeroCoordinate(lat.doubleValue(), lon.doubleValue())) {
                AppLog.logWarn("HomeJalveNorMapDelegate", "buildCityMarker: 城市锚点无效，skip city=" + jalveNorCityAggregation.getCityName());
            } else {
                View viewInflate = LayoutInflater.from(contextInvoke).inflate(R.layout.view_marker_home_city_route, null, false);
                String cityName = jalveNorCityAggregation.getCityName();
                if (cityName == null) {
                    // A null city name becomes empty so the label can be set and then hidden as
                    // blank.
                    cityName = "";
                }
                TextView textView = (TextView) viewInflate.findViewById(R.id.cityNameTextView);
                textView.setText(cityName);
                // A blank city name hides its label so it
                // takes no space.
                textView.setVisibility(!StringUtils.isBlank(cityName) ? View.VISIBLE : View.GONE);
                TextView textView2 = (TextView) viewInflate.findViewById(R.id.cityRouteCountTextView);
                Integer routeCount = jalveNorCityAggregation.getRouteCount();
                // A missing route count is formatted as 0.
                String string2 = contextInvoke.getString(R.string.road_book_city_route_count, new Object[]{routeCount != null ? routeCount.intValue() : 0});
                textView2.setText(string2);
                textView2.setVisibility(View.VISIBLE);
                XYMarkerOptions markerOptions = new XYMarkerOptions();
                markerOptions.setPosition(new XYLatLng(lat.doubleValue(), lon.doubleValue()));
                // render the marker layout into a bitmap for the map icon
                int iMakeMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
                int iMakeMeasureSpec2 = View.MeasureSpec.makeMeasureSpec(0, 0);
                viewInflate.measure(iMakeMeasureSpec, iMakeMeasureSpec2);
                viewInflate.layout(0, 0, viewInflate.getMeasuredWidth(), viewInflate.getMeasuredHeight());
                Bitmap bitmapCreateBitmap = Bitmap.createBitmap(viewInflate.getWidth(), viewInflate.getHeight(), Bitmap.Config.ARGB_8888);
                viewInflate.draw(new Canvas(bitmapCreateBitmap));
                markerOptions.setIconBitmap(bitmapCreateBitmap);
                // Anchoring at the horizontal centre and bottom edge puts the bottom of the
                // marker's image on the city's coordinate.
                markerOptions.setAnchorU(0.5f);
                markerOptions.setAnchorV(1.0f);
                markerOptions.setZIndex(ZIndex.ZIndexNormal.getIndexValue());
                markerOptions.setTitle("home_road_book_city_marker");
                // The aggregation rides along as extra data, and the fixed title marks every city
                // marker the same way, so a click handler can tell them apart from other markers
                // and read the city.
                markerOptions.setExtraData(jalveNorCityAggregation);
                markerOptions.setMCollisions(new XYClickTarget[]{XYClickTarget.MARKER});
                xYMarkerAddMarker = sigmaMapViewInvoke.getXYMapView().addMarker(markerOptions);
            }
            // Only markers actually returned by addMarker are tracked for clearCityMarkers.
            if (xYMarkerAddMarker != null) {
                this.cityMarkers.add(xYMarkerAddMarker);
            }
        }
        // Collision is refreshed once, after the whole batch is added, rather than per marker.
        sigmaMapViewInvoke.getXYMapView().refreshMarkerCollision();
    }

    /**
     * Holds the extreme latitudes and longitudes of a route's valid track points, with value
     * equality and hashing.
     */
    public static final class RouteBounds {
        public final double minLat;
        public final double maxLat;
        public final double minLon;
        public final double maxLon;

        public RouteBounds(double d2, double d3, double d4, double d5) {
            this.minLat = d2;
            this.maxLat = d3;
            this.minLon = d4;
            this.maxLon = d5;
        }

        @Override
        public final int hashCode() {
            // Combines the four fields in the order minLat, maxLat, minLon, maxLon with multiplier
            // 31, agreeing with equals because both use Double's bit-based comparison.
            return Double.hashCode(this.maxLon) + ((Double.hashCode(this.minLat) * 31 + Double.hashCode(this.maxLat)) * 31 + Double.hashCode(this.minLon)) * 31;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof RouteBounds)) {
                return false;
            }
            RouteBounds routeBounds = (RouteBounds) obj;
            // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, matching
            // Double.hashCode.
            return Double.compare(this.minLat, routeBounds.minLat) == 0 && Double.compare(this.maxLat, routeBounds.maxLat) == 0 && Double.compare(this.minLon, routeBounds.minLon) == 0 && Double.compare(this.maxLon, routeBounds.maxLon) == 0;
        }

        @Override
        public final String toString() {
            return "RouteBounds(minLat=" + this.minLat + ", maxLat=" + this.maxLat + ", minLon=" + this.minLon + ", maxLon=" + this.maxLon + ")";
        }
    }
}
