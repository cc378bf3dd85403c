/*
 * Implements IMapView with no map behind it. Every setter, camera move, lifecycle call and
 * listener registration returns without doing anything. The remaining queries return null, false
 * or 0.0. Callers must therefore handle null from addMarker, addShape, addOverlay, the
 * screen/LatLng conversions, getCameraPosition, getVisibleRegion and getMapScreenMarkers. Only
 * getView and getLatLngBoundsBuilder return real objects, a new one on each call. The Context
 * passed in is used only to create that view.
 */
package com.lorvodex.redmap.basemap.dummy;

import android.content.Context;
import android.graphics.Point;
import android.view.View;

import an.DefaultLatLngBoundsBuilder;

import cn.CameraAnimationCallback;
import cn.IMapView;
import cn.InfoWindowAdapter;
import cn.MapEventListener;
import cn.MapLoadedCallback;

import dn.BoundsPadding;
import dn.CameraPosition;
import dn.LatLng;
import dn.LatLngBounds;
import dn.MapLocation;
import dn.Marker;
import dn.MarkerOptions;
import dn.MyLocationStyle;
import dn.Overlay;
import dn.OverlayOptions;
import dn.ShapeOptions;
import dn.UiSettings;
import dn.VisibleRegion;

import java.util.List;

import kotlin.Unit;

import pw.MapShape;

import wx.BooleanCallback;

public final class XYDummyMapView implements IMapView {
    /**
     * Used only by getView to build the empty View.
     */
    public final Context context;

    /**
     * Callbacks passed here or to any other method are never invoked, so code waiting on a camera
     * animation or map-loaded notification gets no call.
     */
    @Override
    public void animateCamera(LatLng latLng, float zoom, Long duration, CameraAnimationCallback callback) {
    }

    @Override
    public void setOnMapLoadedCallback(MapLoadedCallback callback) {
    }

    @Override
    public void clearAllOverlays() {
    }

    @Override
    public void moveCamera(LatLng latLng, float zoom) {
    }

    @Override
    public void setZoomLevel(float zoom) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public double calculateScale(Double value) {
        // Returns 0.0 for any value, including null.
        return 0.0d;
    }

    @Override
    public LatLngBounds.Builder getLatLngBoundsBuilder() {
        // A new builder on each call; bounds built with it have no link to this view.
        return new DefaultLatLngBoundsBuilder();
    }

    @Override
    public List<Marker> getMapScreenMarkers() {
        // Returns null, not an empty list, so callers that iterate need a null check.
        return null;
    }

    @Override
    public View getView() {
        // A new blank View on each call, so repeated calls give different instances, and attaching
        // one shows no map.
        return new View(this.context);
    }

    @Override
    public void moveToBounds(LatLngBounds bounds, BoundsPadding padding) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void setGesturesEnabled(boolean enabled) {
    }

    @Override
    public void setCenter(LatLng latLng) {
    }

    @Override
    public void setCustomMapStyle(Integer styleId, String stylePath) {
    }

    @Override
    public void setMyLocationStyle(MyLocationStyle style) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void scrollBy(float x, float y) {
    }

    @Override
    public void animateToCenter(LatLng latLng) {
    }

    @Override
    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
    }

    @Override
    public void setMapEventListener(MapEventListener listener) {
    }

    @Override
    public void setMapStyle(Integer style) {
    }

    @Override
    public void setMaxZoomLevel(float f) {
    }

    @Override
    public void setMiniZoomLevel(float f) {
    }

    @Override
    public void setMyLocationEnabled(boolean enabled) {
    }

    /**
     * The listener is dropped and no location updates are delivered.
     */
    @Override
    public void setOnLocationChangedListener(BooleanCallback<? super MapLocation, Unit> listener) {
    }

    @Override
    public void setRestrictBounds(LatLngBounds bounds) {
    }

    @Override
    public void setUISettings(UiSettings uiSettings) {
    }

    /**
     * No location request starts and the listener is never invoked.
     */
    @Override
    public void startLocation(MyLocationStyle style, BooleanCallback<? super MapLocation, Unit> listener) {
    }

    public XYDummyMapView(Context context) {
        this.context = context;
    }

    @Override
    public MapShape addShape(ShapeOptions options) {
        return null;
    }

    @Override
    public LatLng fromScreenLocation(Point point) {
        return null;
    }

    @Override
    public Marker addMarker(MarkerOptions options) {
        // Returns null, so there is no Marker handle to update or remove.
        return null;
    }

    @Override
    public boolean isMyLocationEnabled() {
        // Returns false even after setMyLocationEnabled(true), since that setter keeps no state.
        return false;
    }

    @Override
    public Point toScreenLocation(LatLng latLng) {
        return null;
    }

    @Override
    public CameraPosition getCameraPosition() {
        return null;
    }

    @Override
    public VisibleRegion getVisibleRegion() {
        return null;
    }

    @Override
    public Overlay addOverlay(OverlayOptions options) {
        return null;
    }
}
