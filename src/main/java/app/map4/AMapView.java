/*
 * Wraps an AMap texture map view behind the app's MapView interface, converting the app's XY model
 * types to SDK types on each call and wrapping SDK results in overlay objects. Most coordinate
 * inputs go through ParamProvider validation first, and invalid ones are dropped, logged or
 * answered with null. Map events go from SDK listeners, registered in setMapEventListener, to the
 * adapter objects and an inline camera listener, which forward them to the stored
 * MapEventListener. Location display pairs setMyLocationStyle, which saves the style and installs
 * a location source, with setMyLocationEnabled, which applies that saved style again. One-off
 * fixes go through requestLocation to the callback set by setOnLocationChangedListener, and
 * destroy detaches listeners and stops location before the view's onDestroy.
 */
package app.map4;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.View;


import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.Projection;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.VisibleRegion;
import com.lorvodex.utils.XYUtilsCenter;

import draroza.CameraPositionState;
import draroza.MarkerOverlay;
import draroza.PolygonOverlay;
import draroza.PolylineOverlay;

import popup.PopupAssets;
import geo.Mercator;
import app.location.service.LocationService;
import app.location.service.LocationServiceProxy;
import app.location2.DeviceStatusResponse;
import app.location2.LocationInfo;
import app.log.AppLog;
import app.map.MapEventListener;
import app.map.InfoWindowAdapter;
import app.map.MapSnapshotListener;
import app.map.MapView;
import app.maps.LatLngMapper;
import app.signing.ParamProvider;

import kotlin.Pair;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlin.NoWhenBranchMatchedException;

import map.model.CameraPadding;
import map.model.XYCameraState;
import map.model.XYLatLng;
import map.model.XYLatLngBounds;
import map.model.XYLocation;
import map.model.XYMarker;
import map.model.XYMarkerOptions;
import map.model.XYPolygonOptions;
import map.model.XYMapStateListener;
import map.model.XYPoiCallback;
import map.model.XYPolylineOptions;
import map.model.XYUISettings;
import geo.XYVisibleRegion;
import map.model.XYMyLocationStyle;
import map.region.VisibleRegionBounds;

import kotlin.jvm.functions.Function1;

@SuppressLint({"ViewConstructor"})
public final class AMapView extends TextureMapView implements MapView {
    public static final int DEFAULT_VALUE = 0;
    // Captured once at construction. Field initializers run after the TextureMapView constructor,
    // so this holds the SDK map of this view. Some methods call getMap() again and null-check it;
    // others use this field directly.
    public final AMap map = getMap();
    // Each adapter is built with this view so it can reach mapEventListener when the SDK fires.
    // setMapEventListener registers them, and destroy unregisters several of them.
    public final MapLoadedAdapter mapLoadedListener = new MapLoadedAdapter(this);
    public final MapTouchAdapter mapTouchListener = new MapTouchAdapter(this);
    public final MapClickAdapter mapClickListener = new MapClickAdapter(this);
    public final MarkerClickAdapter markerClickListener = new MarkerClickAdapter(this);
    public final PolylineClickAdapter polylineClickListener = new PolylineClickAdapter(this);
    // Inline camera listener. It reads mapEventListener on every call, so a listener replaced
    // later through setMapEventListener takes effect without registering this again.
    public final AMap.OnCameraChangeListener cameraChangeListener = new AMap.OnCameraChangeListener() {
        @Override // com.amap.api.maps.AMap.OnCameraChangeListener
        public void onCameraChangeFinish(CameraPosition cameraPosition) {
            // A null position from the SDK is ignored, so the listener never gets a
            // CameraPositionState built around null.
            if (cameraPosition == null) {
                return;
            }
            MapEventListener mapEventListener = AMapView.this.mapEventListener;
            if (mapEventListener != null) {
                mapEventListener.onCameraChangeFinish(new CameraPositionState(cameraPosition));
            }
        }

        @Override // com.amap.api.maps.AMap.OnCameraChangeListener
        public void onCameraChange(CameraPosition cameraPosition) {
            // This fires on every intermediate camera change, so the listener may receive
            // onCameraChange many times during one gesture or animation.
            MapEventListener mapEventListener = AMapView.this.mapEventListener;
            if (mapEventListener != null) {
                mapEventListener.onCameraChange();
            }
        }
    };
    public final InfoWindowClickAdapter infoWindowClickListener = new InfoWindowClickAdapter(this);
    public LocationSource.OnLocationChangedListener locationListener;
    // Style saved by setMyLocationStyle, read back from the map. setMyLocationEnabled(true)
    // applies it again.
    public MyLocationStyle myLocationStyle;
    public MapEventListener mapEventListener;
    // Id of a running location request. destroy stops that request through the location service
    // proxy and then clears it.
    public Integer pendingRequestId;
    // Receives the fixes delivered by requestLocation. When it is null, results are dropped.
    public Function1<? super XYLocation, Unit> locationCallback;

    public AMapView(Context context, AMapOptions amapOptions) {
        super(context, amapOptions);
    }

    @Override
    public void destroy() {
        // Start time for the elapsed-time debug log written at the end.
        long currentTimeMillis = System.currentTimeMillis();
        Integer requestId = this.pendingRequestId;
        // Stops any outstanding location request before teardown.
        if (requestId != null) {
            int intValue = requestId.intValue();
            LocationServiceProxy.FACTORY.getInstance(XYUtilsCenter.getApplication()).stopLocation(intValue);
        }
        this.pendingRequestId = null;
        this.locationListener = null;
        // Detaches the SDK listeners before onDestroy, so no event reaches the adapters while the
        // view is going away.
        this.map.setOnCameraChangeListener(null);
        this.map.setOnMapLoadedListener(null);
        this.map.setOnMarkerClickListener(null);
        this.map.setOnMapClickListener(null);
        this.map.setOnMapTouchListener(null);
        this.map.setOnMyLocationChangeListener(null);
        onDestroy();
        // Cleared after onDestroy. A fix that arrives later finds no callback and is dropped.
        this.locationCallback = null;
        AppLog.logDebug("XYAMapView", "AMap destroyTime: " + (System.currentTimeMillis() - currentTimeMillis));
    }

    // Only writes a debug log. It makes no call on the map.
    @Override
    public void loadWorldVectorMap() {
        AppLog.logDebug("XYAMapView", "isLoadWorldVectorMap=true\uff08\u9ad8\u5fb7\u4e16\u754c\u5730\u56fe\u5f00\u5173\u9700\u5728 SDK \u521d\u59cb\u5316\u9636\u6bb5\u8bbe\u7f6e\uff09");
    }

    @Override
    public void animateCameraToZoom(XYLatLng latLng, float zoom) {
        // The SDK's default animation length.
        animateCamera(latLng, zoom, null);
    }

    // Invalid coordinates are logged and ignored. A null duration lets the SDK use its own
    // animation length; otherwise the value is passed in milliseconds, so 500L gives a half-second
    // move to the new centre and zoom.
    @Override
    public void animateCamera(XYLatLng latLng, float zoom, Long duration) {
        if (!ParamProvider.isValidLocation(latLng)) {
            AppLog.logError("XYAMapView", "animateCameraLatLngZoom invalid latlng: " + latLng);
            return;
        }
        CameraUpdate newLatLngZoom = CameraUpdateFactory.newLatLngZoom(LatLngMapper.toLatLng(latLng), zoom);
        if (duration == null) {
            this.map.animateCamera(newLatLngZoom, null);
        } else {
            this.map.animateCamera(newLatLngZoom, duration.longValue(), null);
        }
    }

    // Converts a screen pixel to a coordinate through the current projection. Returns null when
    // the projection or its result is null.
    @Override
    public XYLatLng fromScreenLocation(Point point) {
        XYLatLng latLng;
        Projection projection = this.map.getProjection();
        LatLng fromScreenLocation = projection != null ? projection.fromScreenLocation(point) : null;
        if (fromScreenLocation != null) {
            latLng = new XYLatLng(fromScreenLocation.latitude, fromScreenLocation.longitude);
        } else {
            latLng = null;
        }
        return latLng;
    }

    // Wraps each marker the SDK reports as on screen in a MarkerOverlay. A null list from the SDK
    // gives null, not an empty list.
    @Override
    public List<XYMarker> getMapScreenMarkers() {
        List<Marker> mapScreenMarkers = this.map.getMapScreenMarkers();
        ArrayList<XYMarker> markers;
        if (mapScreenMarkers != null) {
            // Capacity hint: the list size, or 10 when the size is not known.
            markers = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(mapScreenMarkers, 10));
            for (Marker marker : mapScreenMarkers) {
                markers.add(new MarkerOverlay(marker));
            }
        } else {
            markers = null;
        }
        return markers;
    }

    @Override
    public XYVisibleRegion getVisibleRegion() {
        Projection projection;
        VisibleRegion visibleRegion;
        AMap map = getMap();
        // Looks up the map again instead of using the field. A null map, projection or region at
        // any step returns null.
        if (map == null || (projection = map.getProjection()) == null || (visibleRegion = projection.getVisibleRegion()) == null) {
            return null;
        }
        return new VisibleRegionBounds(visibleRegion);
    }

    // Pans to the new centre over a fixed 2000 ms animation and keeps the zoom. Unlike
    // animateCamera, invalid coordinates are ignored without logging.
    @Override
    public void animateToLatLng(XYLatLng latLng) {
        if (ParamProvider.isValidLocation(latLng)) {
            this.map.animateCamera(CameraUpdateFactory.changeLatLng(LatLngMapper.toLatLng(latLng)), 2000L, null);
        }
    }

    // Jumps to the given centre and zoom without animation. Invalid coordinates are silently
    // ignored.
    @Override
    public void moveCamera(XYLatLng latLng, float zoom) {
        if (ParamProvider.isValidLocation(latLng)) {
            this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLngMapper.toLatLng(latLng), zoom));
        }
    }

    @Override
    public void moveCamera(XYLatLng latLng) {
        // Without a zoom this is a plain centre change.
        setCenter(latLng);
    }

    // Changes only the camera target, so zoom, tilt and bearing stay as they are. Invalid
    // coordinates are ignored.
    @Override
    public void setCenter(XYLatLng latLng) {
        if (ParamProvider.isValidLocation(latLng)) {
            this.map.moveCamera(CameraUpdateFactory.changeLatLng(LatLngMapper.toLatLng(latLng)));
        }
    }

    // Builds a polygon from the options and returns it wrapped in a PolygonOverlay, or null when
    // the SDK returns none.
    @Override
    public XYMapStateListener addPolyline(XYPolygonOptions polygonOptions) {
        AMap aMap = this.map;
        // A stroke width is set only when it is above zero; at 0 or below, the options keep the
        // SDK default. Fill, stroke colour, z-index, points and visibility are set in both
        // branches.
        boolean hasStrokeWidth = polygonOptions.getWidth() > 0f;
        boolean visible = polygonOptions.isVisible();
        Polygon addPolygon = aMap.addPolygon(hasStrokeWidth
                ? new PolygonOptions().fillColor(polygonOptions.getFillColor()).strokeColor(polygonOptions.getStrokeColor()).zIndex(polygonOptions.getZIndex().getIndexValue())
                .addAll(LatLngMapper.toLatLngList(polygonOptions.getPoints())).strokeWidth(polygonOptions.getWidth()).visible(visible)
                : new PolygonOptions().fillColor(polygonOptions.getFillColor()).strokeColor(polygonOptions.getStrokeColor()).zIndex(polygonOptions.getZIndex().getIndexValue())
                .addAll(LatLngMapper.toLatLngList(polygonOptions.getPoints())).visible(visible));
        if (addPolygon != null) {
            return new PolygonOverlay(addPolygon);
        }
        return null;
    }

    // OverlayProvider names the polyline adder addCircle and hands back the polyline overlay as
    // an XYPoiCallback (draroza.PolylineOverlay); its addPolyline takes polygon options.
    @Override
    public XYPoiCallback addCircle(XYPolylineOptions polylineOptions) {
        AMap aMap = this.map;
        // Builds the options step by step: points, colour and width, cap, dashing, texture, then
        // z-index, visibility and transparency.
        PolylineOptions options = new PolylineOptions();
        List<XYLatLng> points = polylineOptions.points;
        ArrayList<LatLng> latLngs;
        // Each XYLatLng becomes an SDK LatLng. A null point list is passed to addAll as null.
        if (points != null) {
            latLngs = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(points, 10));
            for (XYLatLng point : points) {
                latLngs.add(new LatLng(point.latitude, point.longitude));
            }
        } else {
            latLngs = null;
        }
        PolylineOptions withPoints = options.addAll(latLngs);
        Integer color = polylineOptions.color;
        // A null colour falls back to a fixed ARGB default. The width is passed as given.
        PolylineOptions withWidth = withPoints.color(color != null ? color.intValue() : -16777216).width(polylineOptions.width);
        // Starts at 1, the value CIRCLE keeps below; SQUARE overwrites it with 0.
        int dottedLineType = 1;
        PolylineOptions.LineCapType lineCapType;
        // Only the two cap values are mapped. Any other value throws NoWhenBranchMatchedException,
        // and a null lineCap throws NullPointerException from the enum switch.
        switch (polylineOptions.lineCap) {
            case LineCapButt:
                lineCapType = PolylineOptions.LineCapType.LineCapButt;
                break;
            case LineCapRound:
                lineCapType = PolylineOptions.LineCapType.LineCapRound;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        PolylineOptions withCap = withWidth.lineCapType(lineCapType).setDottedLine(polylineOptions.dottedLine);
        switch (polylineOptions.dottedLineType) {
            case SQUARE:
                dottedLineType = 0;
                break;
            case CIRCLE:
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        PolylineOptions withDottedType = withCap.setDottedLineType(dottedLineType);
        BitmapDescriptor texture;
        // A failing bitmap conversion is logged and treated as no texture, so the polyline is
        // still added without a custom texture.
        try {
            Bitmap bitmap = polylineOptions.texture;
            if (bitmap != null) {
                texture = BitmapDescriptorFactory.fromBitmap(bitmap);
            } else {
                texture = null;
            }
        } catch (Exception e) {
            AppLog.logError("AMapTranslator", new StringBuilder("toAMapCustomTexture(): ").append(e.getMessage()).toString());
            texture = null;
        }
        Polyline addPolyline = aMap.addPolyline(withDottedType.setCustomTexture(texture).zIndex(polylineOptions.zIndex)
                .visible(polylineOptions.visible).transparency(polylineOptions.transparency));
        // Returns the SDK polyline wrapped in a PolylineOverlay, or null when the SDK returns
        // none.
        if (addPolyline != null) {
            return new PolylineOverlay(addPolyline);
        }
        return null;
    }

    @Override
    public void setMyLocationStyle(XYMyLocationStyle styleOptions, Function1<Object, Object> stateActionHandler) {
        BitmapDescriptor bitmapDescriptor;
        AMap map = getMap();
        // With no map, nothing changes: neither the saved style nor the location source.
        if (map != null) {
            Bitmap bitmap = styleOptions.getIconBitmap();
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            // The icon bitmap is preferred. Otherwise the icon view is turned into a bitmap
            // descriptor, and with neither, a null icon is passed.
            if (bitmap != null) {
                bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
            } else {
                View view = styleOptions.getIconView();
                if (view != null) {
                    bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
                } else {
                    bitmapDescriptor = null;
                }
            }
            int locationCircleStrokeColor = styleOptions.getLocationCircleStrokeColor();
            int locationCircleFillColor = styleOptions.getLocationCircleFillColor();
            float anchorU = styleOptions.getAnchorU();
            float anchorV = styleOptions.getAnchorV();
            boolean showMyLocation = styleOptions.getShowMyLocation();
            MyLocationStyle styled = myLocationStyle.myLocationIcon(bitmapDescriptor).strokeColor(locationCircleStrokeColor).radiusFillColor(locationCircleFillColor).anchor(anchorU, anchorV).showMyLocation(showMyLocation).interval(styleOptions.getInterval());
            int myLocationType;
            // Maps the four supported location types to the SDK's integer modes. Any other type
            // throws NoWhenBranchMatchedException before anything is applied to the map.
            switch (styleOptions.getMyLocationType()) {
                case LOCATION_ROTATE:
                    myLocationType = 1;
                    break;
                case LOCATION_ROTATE_NO_CENTER:
                    myLocationType = 5;
                    break;
                case FOLLOW_NO_CENTER:
                    myLocationType = 6;
                    break;
                case MAP_ROTATE_NO_CENTER:
                    myLocationType = 7;
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            // Order matters here. The style is applied first and then read back into the field, so
            // a later setMyLocationEnabled(true) applies what the map holds. The location source
            // is installed before location display is switched on.
            map.setMyLocationStyle(styled.myLocationType(myLocationType));
            this.myLocationStyle = map.getMyLocationStyle();
            map.setLocationSource(new LocationSourceAdapter(this, styleOptions, (Function1) stateActionHandler));
            map.setMyLocationEnabled(true);
        }
    }

    // Returns null for invalid coordinates or when no projection is available.
    @Override
    public Point toScreenLocation(XYLatLng latLng) {
        if (!ParamProvider.isValidLocation(latLng)) {
            return null;
        }
        Projection projection = this.map.getProjection();
        return projection != null ? projection.toScreenLocation(new LatLng(latLng.latitude, latLng.longitude)) : null;
    }

    @Override
    public XYMarker addMarker(XYMarkerOptions markerOptions) {
        // An invalid position is logged with its latitude and longitude, and no marker is added.
        if (!ParamProvider.isValidLocation(markerOptions.getPosition())) {
            AppLog.logError("XYAMapView", "addMarker: invalid latlng, lat=" + markerOptions.getPosition().latitude + ", lng=" + markerOptions.getPosition().longitude);
            return null;
        }
        AMap aMap = this.map;
        // Anchor, z-index, visibility, position and alpha are copied directly; icon and
        // info-window settings follow.
        MarkerOptions options = new MarkerOptions().anchor(markerOptions.getAnchorU(), markerOptions.getAnchorV()).zIndex(markerOptions.getZIndex())
                .visible(markerOptions.getVisible()).position(LatLngMapper.toLatLng(markerOptions.getPosition())).alpha(markerOptions.getAlpha());
        Bitmap bitmap = markerOptions.getIconBitmap();
        BitmapDescriptor icon;
        // The bitmap is preferred over the view. With neither, a null icon is passed.
        if (bitmap != null) {
            icon = BitmapDescriptorFactory.fromBitmap(bitmap);
        } else {
            View view = markerOptions.getIconView();
            icon = view != null ? BitmapDescriptorFactory.fromView(view) : null;
        }
        MarkerOptions withIcon = options.icon(icon).setFlat(markerOptions.getFlat()).infoWindowEnable(markerOptions.getInfoWindowEnable());
        Pair offset = markerOptions.getInfoWindowOffset();
        // A null offset pair means an offset of (0, 0). Otherwise each half is read as a Number
        // and truncated to int, so (12.7, -3) becomes (12, -3).
        MarkerOptions withOffset = withIcon.setInfoWindowOffset(offset != null ? ((Number) offset.getFirst()).intValue() : 0,
                offset != null ? ((Number) offset.getSecond()).intValue() : 0);
        String title = markerOptions.getTitle();
        // A null or empty title or snippet is left unset on the options.
        if (title != null && title.length() != 0) {
            withOffset.title(markerOptions.getTitle());
        }
        String snippet = markerOptions.getSnippet();
        if (snippet != null && snippet.length() != 0) {
            withOffset.snippet(snippet);
        }
        Marker marker = aMap.addMarker(withOffset);
        if (marker == null) {
            return null;
        }
        MarkerOverlay markerOverlay = new MarkerOverlay(marker);
        // Attaches the caller's extra data to the SDK marker held by the overlay, through
        // setObject.
        Object extraData = markerOptions.getExtraData();
        markerOverlay.marker.setObject(extraData);
        return markerOverlay;
    }

    // Starts a location request through the shared service proxy. Results go to whichever
    // locationCallback is set when they arrive, not to the one set when the request was made.
    @Override
    public void requestLocation() {
        LocationServiceProxy service = LocationServiceProxy.FACTORY.getInstance(XYUtilsCenter.getApplication());
        LocationService.LocationCallback callback = new LocationService.LocationCallback() {
            @Override
            public void onSuccess(LocationInfo locationInfo) {
                Function1<? super XYLocation, Unit> function1 = AMapView.this.locationCallback;
                if (function1 != null) {
                    // A success is reported with accuracy UNKNOWN, the SUCCESS code and an empty
                    // message.
                    double latitude = locationInfo.getLatitude();
                    double longtitude = locationInfo.getLongtitude();
                    function1.invoke(new XYLocation(latitude, longtitude, XYLocation.AccuracyLevel.UNKNOWN.getValue(), XYLocation.ErrorCode.SUCCESS.getValue(), ""));
                }
            }

            @Override
            public void onFailure(DeviceStatusResponse deviceStatusResponse) {
                Function1<? super XYLocation, Unit> function1 = AMapView.this.locationCallback;
                if (function1 != null) {
                    // A failure is reported at latitude and longitude 0.0 with the device status
                    // error code and reason. Callers must check the error code rather than the
                    // coordinates.
                    function1.invoke(new XYLocation(0.0d, 0.0d, XYLocation.AccuracyLevel.UNKNOWN.getValue(), deviceStatusResponse.getErrorCode(), deviceStatusResponse.getReason()));
                }
            }
        };
        LocationService.LocationServiceDefaults.startLocationDefaults(service, 0, callback);
    }

    // Returns Mercator units per pixel at the given zoom and centre. It asks the projection for
    // the map bounds there, converts the north and south latitudes to Mercator values and divides
    // their difference by the view height. For example, a difference of 0.003 over a 1500-pixel
    // view gives 0.000002. Returns null for invalid input, a view not yet laid out or missing
    // bounds.
    @Override
    public Double calculateRadius(float zoom, double latitude, double longitude) {
        if (!Mercator.isValidLatitude(latitude) || !ParamProvider.isValidCoordinate(latitude, longitude)) {
            return null;
        }
        int height = getHeight();
        // A height of 0 means the view has no size yet, and dividing by it would give an infinite
        // or NaN result.
        if (height <= 0) {
            return null;
        }
        Projection projection = this.map.getProjection();
        LatLngBounds mapBounds = projection != null ? projection.getMapBounds(new LatLng(latitude, longitude), zoom) : null;
        if (mapBounds == null || mapBounds.northeast == null || mapBounds.southwest == null) {
            return null;
        }
        double north = mapBounds.northeast.latitude;
        double south = mapBounds.southwest.latitude;
        // The bounds are used only when north is strictly above south and both latitudes are
        // valid. Otherwise a warning with both values is logged.
        if (!(north <= south) && Mercator.isValidLatitude(north) && Mercator.isValidLatitude(south)) {
            double mercator = (Mercator.latitudeToMercator(north) - Mercator.latitudeToMercator(south)) / height;
            // Rejects a result that is infinite, NaN or not above zero.
            if (!Double.isInfinite(mercator) && !Double.isNaN(mercator) && mercator > 0.0d) {
                return Double.valueOf(mercator);
            }
            return null;
        }
        AppLog.logWarn("XYAMapView",
                new StringBuilder("getMercatorPerPixel: \u5730\u56fe\u5f15\u64ce\u672a\u5c31\u7eea\uff0cbounds \u9000\u5316 north=").append(north).append(" south=").append(south).toString());
        return null;
    }

    // A null or empty style id is logged and skipped. Otherwise, enabled options carrying that id
    // are filled with offline asset data by applyCustomMapStyle.
    @Override
    public void setMapCustomStyle(String str) {
        if (str != null && str.length() != 0) {
            AppLog.logDebug("XYAMapView", "setGaoDeMapCustomStyle: styleId=" + str);
            CustomMapStyleOptions customMapStyleOptions = new CustomMapStyleOptions();
            customMapStyleOptions.setEnable(true);
            customMapStyleOptions.setStyleId(str);
            applyCustomMapStyle(customMapStyleOptions);
            return;
        }
        AppLog.logDebug("XYAMapView", "setGaoDeMapCustomStyle: styleId \u4e3a\u7a7a\uff0c\u8df3\u8fc7");
    }

    @Override
    public void setMapEventListener(MapEventListener mapEventListener) {
        AMap aMap = getMap();
        if (aMap != null) {
            // The listener and all seven SDK callbacks are set only when the map exists. With no
            // map, the call has no effect, and the listener is not even stored.
            this.mapEventListener = mapEventListener;
            aMap.setOnMapLoadedListener(this.mapLoadedListener);
            aMap.setOnMapTouchListener(this.mapTouchListener);
            aMap.setOnMapClickListener(this.mapClickListener);
            aMap.setOnMarkerClickListener(this.markerClickListener);
            aMap.setOnPolylineClickListener(this.polylineClickListener);
            aMap.setOnCameraChangeListener(this.cameraChangeListener);
            aMap.setOnInfoWindowClickListener(this.infoWindowClickListener);
        }
    }

    @Override
    public void setMapStyle(Integer num) {
        // A null type leaves the map type unchanged; any other value goes straight to the SDK.
        if (num != null) {
            num.intValue();
            this.map.setMapType(num.intValue());
        }
    }

    @Override
    public void setMyLocationEnabled(boolean enabled) {
        AMap aMap = getMap();
        if (aMap == null) {
            return;
        }
        // Enabling applies the style saved by setMyLocationStyle again before display is switched
        // on. Disabling only switches it off.
        if (enabled) {
            aMap.setMyLocationStyle(this.myLocationStyle);
        }
        aMap.setMyLocationEnabled(enabled);
    }

    @Override
    public void setRestrictBounds(XYLatLngBounds latLngBounds) {
        // A null bounds lifts the restriction. Bounds with an invalid corner are ignored, and any
        // earlier limits stay in force.
        if (latLngBounds == null) {
            this.map.setMapStatusLimits(null);
        } else if (ParamProvider.isValidLocation(latLngBounds.northeast) && ParamProvider.isValidLocation(latLngBounds.southwest)) {
            this.map.setMapStatusLimits(LatLngMapper.toLatLngBounds(latLngBounds));
        }
    }

    @Override
    public void setUISettings(XYUISettings uiSettingsOptions) {
        // Copies every flag and the logo margin on each call, so a caller changing one setting
        // must still pass a full options object.
        UiSettings uiSettings = this.map.getUiSettings();
        uiSettings.setZoomControlsEnabled(uiSettingsOptions.isZoomControlsEnabled);
        uiSettings.setZoomGesturesEnabled(uiSettingsOptions.isZoomGesturesEnabled);
        uiSettings.setTiltGesturesEnabled(uiSettingsOptions.isTiltGesturesEnabled);
        uiSettings.setScaleControlsEnabled(uiSettingsOptions.isScaleControlsEnabled);
        uiSettings.setRotateGesturesEnabled(uiSettingsOptions.isRotateGesturesEnabled);
        uiSettings.setGestureScaleByMapCenter(uiSettingsOptions.isGestureScaleByMapCenter);
        uiSettings.setScrollGesturesEnabled(uiSettingsOptions.isScrollGesturesEnabled);
        uiSettings.setLogoBottomMargin(uiSettingsOptions.logoBottomMargin);
    }

    @Override
    public void moveToBounds(XYLatLngBounds latLngBounds, CameraPadding cameraPadding) {
        // Fits the bounds with pixel padding, passed to the SDK in left, right, top, bottom order.
        // Bounds with an invalid corner are ignored. Both arguments must be non-null, since their
        // fields are read directly.
        if (ParamProvider.isValidLocation(latLngBounds.northeast) && ParamProvider.isValidLocation(latLngBounds.southwest)) {
            LatLngBounds bounds = LatLngMapper.toLatLngBounds(latLngBounds);
            int top = cameraPadding.top;
            int bottom = cameraPadding.bottom;
            this.map.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, cameraPadding.left, cameraPadding.right, top, bottom));
        }
    }

    // Loads offline style data from two files in a fixed asset folder into the options, then
    // applies them. Null options are replaced by fresh enabled ones. If reading fails, the error
    // is logged and the options are still applied with whatever was already set. The main data is
    // read first, so a failure there also skips the extra data.
    public void applyCustomMapStyle(CustomMapStyleOptions customMapStyleOptions) {
        String str = "gdmapdiarystyle";
        AppLog.logDebug("XYAMapView", "加载离线样式, assetDir=" + str);
        if (customMapStyleOptions == null) {
            customMapStyleOptions = new CustomMapStyleOptions();
            customMapStyleOptions.setEnable(true);
        }
        try {
            customMapStyleOptions.setStyleData(PopupAssets.readAsset(getContext(), str + "/style.data"));
            customMapStyleOptions.setStyleExtraData(PopupAssets.readAsset(getContext(), str + "/style_extra.data"));
        } catch (Exception e) {
            AppLog.logError("XYAMapView", new StringBuilder("加载离线样式失败, assetDir=" + str + ", error=").append(e.getMessage()).toString());
        }
        this.map.setCustomMapStyle(customMapStyleOptions);
    }

    // reset, recycle and clear all remove the map's overlays through map.clear().
    @Override
    public void reset() {
        this.map.clear();
    }

    // setTilt, zoomBy and zoomTo move the camera at once without animation; setZoomLevel below
    // animates instead.
    @Override
    public void setTilt(float tilt) {
        this.map.moveCamera(CameraUpdateFactory.changeTilt(tilt));
    }

    @Override
    public void zoomBy(float delta) {
        this.map.moveCamera(CameraUpdateFactory.zoomBy(delta));
    }

    @Override
    public void zoomTo(float zoom) {
        this.map.moveCamera(CameraUpdateFactory.zoomTo(zoom));
    }

    @Override
    public void recycle() {
        this.map.clear();
    }

    @Override
    public void clear() {
        this.map.clear();
    }

    // Returns the map's current scale per pixel as reported by the SDK.
    @Override
    public double convertToScale(Double value) {
        return this.map.getScalePerPixel();
    }

    // Wraps the SDK camera position, or returns null when the SDK has none.
    @Override
    public XYCameraState getCameraPosition() {
        XYCameraState cameraPositionState;
        CameraPosition cameraPosition = this.map.getCameraPosition();
        if (cameraPosition != null) {
            cameraPositionState = new CameraPositionState(cameraPosition);
        } else {
            cameraPositionState = null;
        }
        return cameraPositionState;
    }

    // Each call returns a fresh builder, so points from one bounds computation do not carry into
    // another.
    @Override
    public XYLatLngBounds.Builder getLatLngBoundsBuilder() {
        return new BoundsBuilder();
    }

    @Override
    public View getView() {
        return this;
    }

    // Reports false when the map is unavailable.
    @Override
    public boolean isMyLocationEnabled() {
        AMap aMap = getMap();
        return aMap != null ? aMap.isMyLocationEnabled() : false;
    }

    // Starts the view lifecycle with no saved state.
    @Override
    public void create() {
        onCreate(null);
    }

    // Unlike zoomTo, this animates to the zoom over the SDK's default duration.
    @Override
    public void setZoomLevel(float zoom) {
        this.map.animateCamera(CameraUpdateFactory.zoomTo(zoom));
    }

    @Override
    public void setInfoWindowAdapter(InfoWindowAdapter infoWindowAdapter) {
        AMap aMap = getMap();
        if (aMap != null) {
            // The given adapter is never consulted; both callbacks end by throwing.
            aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
                @Override // com.amap.api.maps.AMap.InfoWindowAdapter
                public View getInfoContents(Marker marker) {
                    if (marker != null) {
                        new MarkerOverlay(marker);
                    }
                    throw null;
                }

                @Override // com.amap.api.maps.AMap.InfoWindowAdapter
                public View getInfoWindow(Marker marker) {
                    if (marker != null) {
                        new MarkerOverlay(marker);
                    }
                    throw null;
                }
            });
        }
    }

    @Override
    public void setMaxZoomLevel(float zoom) {
        this.map.setMaxZoomLevel(zoom);
    }

    @Override
    public void setMiniZoomLevel(float zoom) {
        this.map.setMinZoomLevel(zoom);
    }

    // Only stores the callback. requestLocation reads it when a result arrives.
    @Override
    public void setOnLocationChangedListener(Function1<? super XYLocation, Unit> function1) {
        this.locationCallback = function1;
    }

    // Pans vertically by the given pixel distance without animation and keeps the horizontal
    // position.
    @Override
    public void scrollVertically(float distance) {
        this.map.moveCamera(CameraUpdateFactory.scrollBy(0.0f, distance));
    }

    // The SDK result goes through ScreenShotListener, which forwards it to the given listener.
    @Override
    public void takeSnapshot(MapSnapshotListener mapSnapshotListener) {
        this.map.getMapScreenShot(new ScreenShotListener(mapSnapshotListener));
    }
}
