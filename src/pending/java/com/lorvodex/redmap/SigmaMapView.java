/*
 * Hosts one XYMapView that fills this FrameLayout, and builds the polyline, marker, common and
 * optional sport managers around that same view. A bitmask in the full constructor decides which
 * parts get built and which arguments are kept. Calls through the map API, such as centering,
 * content insets and character info, are routed to the view held by MapCommonManager. Registered
 * MapEventHandlers receive events through dispatchMapEvent. Foreground changes and destruction are
 * forwarded to the sport tracker, and the sport manager is created lazily when it does not already
 * exist.
 */
package com.lorvodex.redmap;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.camera.core.i0;

import app.map2.MapCommonManager;

import config.FeatureFlags;

import event.MapEvent;

import geo.CameraPosition;
import geo.GeoPoint;
import geo.MapPadding;

import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import listener.MapEventHandler;

import logging.Logger;

import mapapi.MapEventChannel;
import mapapi.MapEventListener;
import mapapi.MapView;

import mapconfig.CharacterProvider;

import mapmodel.CharacterType;
import mapmodel.CharacterTypeEvent;
import mapmodel.MapCenterRequest;
import mapmodel.MapContentInsets;
import mapmodel.MapRegion;
import mapmodel.PermanentMarker;

import mapview.MapEventDispatcher;
import mapview.XYMapView;

import marker.MapMarkerManager;

import markerdata.MarkerCollection;

import notification.TrackNotificationCallback;

import org.json.JSONException;
import org.json.JSONObject;

import polyline.MapPolylineManager;

import sport.SportManager;

import style.MapUtils;

import track.TrackNotificationManager;
import track.TrackNotifier;

import util.ObjectUtils;

public final class SigmaMapView extends FrameLayout implements MapView {
    public final MapCommonManager mapCommonManager;
    public final MapEventDispatcher mapEventDispatcher;
    /**
     * A copy-on-write list, so dispatching iterates over a snapshot and handlers can be added or
     * removed while an event is being delivered.
     */
    public final CopyOnWriteArrayList<MapEventHandler> mapEventListeners;
    public final MapPolylineManager mapPolylineManager;
    public final MapMarkerManager markerManager;
    /**
     * This field is not final because getSportManager may create the manager after construction.
     */
    public SportManager sportManager;
    public final XYMapView xyMapView;

    /**
     * Picks the character type whose description equals CharacterProvider's value and sends its
     * numeric value as a CharacterTypeEvent. Nothing is sent if the common manager has no event
     * channel.
     */
    @Override // mapapi.MapView
    public void getMapInfo() throws JSONException {
        MapEventChannel eventChannel = this.mapCommonManager.getEventChannel();
        if (eventChannel != null) {
            JSONObject jSONObject = new JSONObject();
            String characterDesc = CharacterProvider.getCharacterDesc();
            // GIRL is the initial candidate. GOOSE and then DINOSAUR are checked next, and any
            // other description, including one that matches none of them, falls back to BOY. For
            // example, a description equal to GOOSE's sends GOOSE.getValue().
            CharacterType characterType = CharacterType.GIRL;
            if (!ObjectUtils.areEqual(characterDesc, characterType.getDesc())) {
                CharacterType characterType2 = CharacterType.GOOSE;
                if (ObjectUtils.areEqual(characterDesc, characterType2.getDesc())) {
                    characterType = characterType2;
                } else {
                    CharacterType characterType3 = CharacterType.DINOSAUR;
                    if (ObjectUtils.areEqual(characterDesc, characterType3.getDesc())) {
                        characterType = characterType3;
                    } else {
                        characterType = CharacterType.BOY;
                    }
                }
            }
            jSONObject.put("characterType", characterType.getValue());
            eventChannel.send(new CharacterTypeEvent(1, jSONObject));
        }
    }

    /**
     * Delivers the event to every handler registered at the moment iteration starts, in the order
     * they were added.
     */
    public static final void dispatchMapEvent(SigmaMapView sigmaMapView, MapEvent mapEvent) {
        Iterator<MapEventHandler> it = sigmaMapView.mapEventListeners.iterator();
        while (it.hasNext()) {
            it.next().onMapEvent(mapEvent);
        }
    }

    /**
     * Only forwards the flag when a sport manager and its tracker both exist; otherwise it just
     * logs.
     */
    public final void onForegroundChanged(boolean foreground) {
        androidx.appcompat.widget.b_2.e("SigmaMapView前后台切换: ", foreground, "SigmaMapView");
        SportManager sportManager = this.sportManager;
        if (sportManager != null) {
            Logger.debug("SportManager", "SportManager前后台切换: " + foreground);
            if (sportManager.getTracker() != null) {
                sportManager.getTracker().setForeground(foreground);
            }
        }
    }

    /**
     * Stops the sport tracker before tearing down the map view. An exception from the map view's
     * destroy is logged instead of being propagated.
     */
    public final void destroyMap() {
        Logger.debug("SigmaMapView", "sigmamapView onDestroy");
        SportManager sportManager = this.sportManager;
        if (sportManager != null) {
            Logger.debug("SportManager", "onDestroy()");
            if (sportManager.getTracker() != null) {
                sportManager.getTracker().destroy();
            }
        }
        try {
            this.xyMapView.destroy();
        } catch (Exception e) {
            i0.d(e, new StringBuilder("SigmaMapView onDestroyView销毁地图视图失败: "), "SigmaMapView");
        }
    }

    /**
     * Mask 2046 sets every bit checked by the full constructor. The attribute set and style are
     * dropped, all managers except sport are built, sport is disabled, and common setup is
     * enabled.
     */
    public SigmaMapView(Context context) {
        this(context, null, 0, false, false, 2046);
    }

    /**
     * Mask 2044 clears bit 0x2, so the given attribute set is passed on while the style falls back
     * to 0.
     */
    public SigmaMapView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, false, false, 2044);
    }

    /**
     * Mask 2040 also clears bit 0x4, so both the attribute set and defStyleAttr are kept.
     */
    public SigmaMapView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this(context, attributeSet, defStyleAttr, false, false, 2040);
    }

    public SigmaMapView(Context context, AttributeSet attributeSet, int defStyleAttr, boolean needSport, boolean commonFlag, int mask) {
        // Bits 0x2 and 0x4 replace the attribute set with null and the style with 0. Each manager
        // below is only built when its bit is set.
        super(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr, 0);
        XYMapView xyMapView = (mask & 0x10) != 0 ? new XYMapView(context) : null;
        MapPolylineManager mapPolylineManager = (mask & 0x20) != 0 ? new MapPolylineManager(xyMapView) : null;
        // Bit 0x40 forces needSport off, so every shorter constructor starts without a
        // SportManager.
        if ((mask & 0x40) != 0) {
            needSport = false;
        }
        SportManager sportManager = (mask & 0x80) != 0 && needSport ? new SportManager(xyMapView, mapPolylineManager) : null;
        MapCommonManager mapCommonManager = (mask & 0x100) != 0 ? new MapCommonManager(xyMapView) : null;
        MapMarkerManager mapMarkerManager = (mask & 0x200) != 0 ? new MapMarkerManager(xyMapView) : null;
        boolean commonEnabled = (mask & 0x400) != 0 ? true : commonFlag;
        this.xyMapView = xyMapView;
        this.mapPolylineManager = mapPolylineManager;
        this.sportManager = sportManager;
        this.mapCommonManager = mapCommonManager;
        this.markerManager = mapMarkerManager;
        this.mapEventListeners = new CopyOnWriteArrayList<>();
        this.mapEventDispatcher = new MapEventDispatcher(this);
        // The map is initialised and styled before it is added and wired, and
        // MapCommonManager.setup runs last, after the map view is in place.
        xyMapView.initMap();
        MapUtils.Defaults.setCustomStyle(xyMapView, 2, null, 2, null);
        addView(xyMapView, new FrameLayout.LayoutParams(-1, -1));
        xyMapView.setOuterEventCallback(this.mapEventDispatcher);
        mapCommonManager.setup(commonEnabled);
        if (needSport) {
            Logger.debug("SigmaMapView", "初始化SportManager");
        } else {
            Logger.debug("SigmaMapView", "不需要SportManager");
        }
    }

    public final void addMapEventListener(MapEventHandler mapEventHandler) {
        this.mapEventListeners.add(mapEventHandler);
    }

    public final void removeMapEventListener(MapEventHandler mapEventHandler) {
        this.mapEventListeners.remove(mapEventHandler);
    }

    public final MapCommonManager getMapCommonManager() {
        return this.mapCommonManager;
    }

    public final MapPolylineManager getMapPolylineManager() {
        return this.mapPolylineManager;
    }

    public final MapEventListener getOnMapEventListener() {
        return this.mapEventDispatcher;
    }

    /**
     * Builds the SportManager on first call using the shared map view and polyline manager, then
     * returns the same instance on later calls.
     */
    public final SportManager getSportManager() {
        if (this.sportManager == null) {
            this.sportManager = new SportManager(this.xyMapView, this.mapPolylineManager);
        }
        return this.sportManager;
    }

    public final XYMapView getXYMapView() {
        return this.xyMapView;
    }

    public final void setMapCustomStyle(int style) {
        MapUtils.Defaults.setCustomStyle(this.xyMapView, style, null, 2, null);
    }

    /**
     * Applies any content insets first, so they take effect even when the center is missing. It
     * then either zooms, recenters, or fits a circle around the center. Exceptions are printed
     * rather than thrown.
     */
    @Override // mapapi.MapView
    public void setMapCenterAndRadius(MapCenterRequest mapCenterRequest) {
        MapCommonManager mapCommonManager = this.mapCommonManager;
        Objects.requireNonNull(mapCommonManager);
        Logger.info("MapCommonManager", "setMapCenterAndRadius(): " + mapCenterRequest);
        try {
            MapContentInsets mapContentInsets = mapCenterRequest.contentInsets;
            if (mapContentInsets != null) {
                mapCommonManager.mapView.applyContentInsets(mapContentInsets);
            }
            GeoPoint geoPoint = mapCenterRequest.center;
            if (geoPoint == null) {
                Logger.debug("MapCommonManager", "setMapCenterAndRadius(): center is null");
                return;
            }
            mapCommonManager.mapView.setActionType(5);
            // A zoom value takes priority over radius. For example, if the current zoom is 15 and
            // the request is 16, the center is stored as pending and zoomTo runs. A request of
            // exactly 15 instead moves the center, honouring the request's animate flag.
            Number number = mapCenterRequest.zoom;
            if (number != null) {
                // The requested zoom is narrowed to float before the exact comparison, so a double
                // 15.0 matches a camera zoom of 15f.
                float doubleValue = (float) number.doubleValue();
                CameraPosition mCameraPosition = mapCommonManager.mapView.getMCameraPosition();
                Float f = null;
                if (mCameraPosition != null) {
                    f = mCameraPosition.getZoom();
                }
                if (!(f != null && doubleValue == f.floatValue())) {
                    mapCommonManager.mapView.setPendingMoveCenter(geoPoint);
                    mapCommonManager.mapView.zoomTo(doubleValue);
                    return;
                }
                mapCommonManager.mapView.moveCenter(geoPoint, mapCenterRequest.animate);
                return;
            }
            Double radius = mapCenterRequest.radius;
            // With no positive radius, the center is converted to a map point and the request is
            // dropped silently if the conversion yields null. Animation happens only when both the
            // request and FeatureFlags.animateCamera allow it.
            if (radius == null || radius.doubleValue() <= 0.0) {
                GeoPoint targetPoint = mapCommonManager.mapView.toMapPoint(geoPoint);
                if (targetPoint == null) {
                    return;
                }
                if (!mapCenterRequest.animate || !FeatureFlags.animateCamera) {
                    mapCommonManager.mapView.moveTo(targetPoint);
                    return;
                } else {
                    mapCommonManager.mapView.animateTo(targetPoint);
                    return;
                }
            }
            // A positive radius fits the bounds around the center, and the current content padding
            // is truncated to whole pixels. Both branches below perform the same fitBounds call.
            double doubleValue2 = radius.doubleValue();
            if (mapCenterRequest.animate && FeatureFlags.animateCamera) {
                XYMapView mapView = mapCommonManager.mapView;
                mapView.fitBounds(mapView.boundsOf(geoPoint, doubleValue2), new MapPadding((int) mapCommonManager.mapView.getMapContentPadding().left, (int) mapCommonManager.mapView.getMapContentPadding().right, (int) mapCommonManager.mapView.getMapContentPadding().top, (int) mapCommonManager.mapView.getMapContentPadding().bottom));
                return;
            }
            XYMapView mapView = mapCommonManager.mapView;
            mapView.fitBounds(mapView.boundsOf(geoPoint, doubleValue2), new MapPadding((int) mapCommonManager.mapView.getMapContentPadding().left, (int) mapCommonManager.mapView.getMapContentPadding().right, (int) mapCommonManager.mapView.getMapContentPadding().top, (int) mapCommonManager.mapView.getMapContentPadding().bottom));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // mapapi.MapView
    public void setMapRegion(MapRegion mapRegion) {
        throw null;
    }

    public final void setMapStyle(int style) {
        this.xyMapView.setMapStyle(style);
    }

    /**
     * Skips the update when all four sides equal the current padding. Otherwise it marks the
     * action type when moveCamera is set and then applies the insets. A null argument fails inside
     * the try and is only printed.
     */
    @Override // mapapi.MapView
    public void setMapContentInsets(MapContentInsets mapContentInsets) {
        MapCommonManager mapCommonManager = this.mapCommonManager;
        Objects.requireNonNull(mapCommonManager);
        Logger.info("MapCommonManager", "setMapContentInsets(): 调整显示区域paddings = " + mapContentInsets);
        try {
            if (mapCommonManager.mapView.getMapContentPadding().left == mapContentInsets.left
                    && mapCommonManager.mapView.getMapContentPadding().right == mapContentInsets.right
                    && mapCommonManager.mapView.getMapContentPadding().top == mapContentInsets.top
                    && mapCommonManager.mapView.getMapContentPadding().bottom == mapContentInsets.bottom) {
                Logger.debug("MapCommonManager", "显示区域未变，跳过计算");
            } else {
                if (mapContentInsets.moveCamera) {
                    mapCommonManager.mapView.setActionType(5);
                }
                mapCommonManager.mapView.applyContentInsets(mapContentInsets);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // mapapi.MapView
    public void setMarkers(MarkerCollection markerCollection) {
        throw null;
    }

    @Override // mapapi.MapView
    public void setPermanentMarker(PermanentMarker permanentMarker) {
        Objects.requireNonNull(this.markerManager);
        Logger.info("MapMarkerManager", "setPermanentMarker()");
    }

    /**
     * Takes effect only if a sport manager already exists and its tracker is a
     * TrackNotificationManager; any other case is ignored silently. With the shorter constructors,
     * getSportManager must be called first or the provider is never stored.
     */
    public final void setTrackNotificationProvider(TrackNotificationCallback trackNotificationCallback) {
        TrackNotificationManager trackNotificationManager;
        SportManager sportManager = this.sportManager;
        if (sportManager != null) {
            TrackNotifier tracker = sportManager.getTracker();
            if (tracker instanceof TrackNotificationManager) {
                trackNotificationManager = (TrackNotificationManager) tracker;
            } else {
                trackNotificationManager = null;
            }
            if (trackNotificationManager != null) {
                trackNotificationManager.notificationProvider = trackNotificationCallback;
            }
        }
    }
}
