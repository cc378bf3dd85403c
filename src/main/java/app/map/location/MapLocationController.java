/*
 * Drives the user-location marker on a map view: showing or hiding it, turning it to the device
 * heading, and scaling it with the camera zoom. The marker overlay, heading and last scale are
 * plain fields shared by these methods. The overlay may be null, and each method that uses it
 * checks for null first. The context and the my-location style are created lazily on first access.
 */
package app.map.location;

import android.content.Context;
import android.view.View;

import app.action.DelegatingLambda;
import app.response.LazyValueProvider;

import com.lorvodex.redmap.XYPOIMapView;
import com.lorvodex.redmap.basemap.XYMapView;
import com.lorvodex.redmap.utils.SensorEventHelper;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import map.location.MarkerStyle;
import map.model.XYCameraState;
import map.model.XYMarker;
import map.model.XYMyLocationStyle;
import map.model.XYScaleAnimation;

public final class MapLocationController {
    /**
     * Starts null; every method here that touches it checks for null first.
     */
    public XYMarker locationOverlay;
    /**
     * Last angle passed to onSensorRotate, kept even when no overlay exists.
     */
    public float heading;
    public SensorEventHelper sensorEventHelper;
    public final XYPOIMapView mapView;
    public final Lazy<Object> cachedValue;
    public final Lazy<Context> contextProvider;
    public double defaultLatitude;
    public double defaultLongitude;
    /**
     * Holds the my-location style; getMyLocationStyle casts its value to that type.
     */
    public final Lazy<Object> lazyValue;
    /**
     * Scale that the previous zoom update ended at; starts at 1.0.
     */
    public float lastScale;
    /**
     * Starts as the default marker style; volatile, so a write on one thread is seen by readers on
     * another.
     */
    public volatile MarkerStyle.DefaultMarkerStyle mapMode;
    /**
     * Last value passed to setLocationEnabled; starts true.
     */
    public boolean locationEnabled;

    /**
     * Enabling turns the map's my-location layer on only if it is off, then shows the overlay.
     * Disabling turns the layer off only when an overlay exists and the layer is on, then hides
     * the overlay. With no overlay, the layer keeps its state.
     */
    public final void setLocationEnabled(final boolean z) {
        this.locationEnabled = z;
        XYMapView view = this.mapView;
        if (z) {
            if (!view.isMyLocationEnabled()) {
                view.setMyLocationEnabled(true);
            }
            XYMarker overlay = this.locationOverlay;
            if (overlay != null) {
                overlay.setVisible(true);
            }
        } else {
            if (this.locationOverlay != null && view.isMyLocationEnabled()) {
                view.setMyLocationEnabled(false);
            }
            XYMarker overlay2 = this.locationOverlay;
            if (overlay2 != null) {
                overlay2.setVisible(false);
            }
        }
    }

    /**
     * Maps camera zoom to marker scale: 0.8 below zoom 12, 1.0 from 16.8 up, and a linear ramp in
     * between that meets both ends. Zoom 12 gives about 0.80, 14 about 0.88, and 16.8 about 1.00.
     * With no camera position nothing changes, lastScale included.
     */
    public final void updateMarkerScale() {
        XYCameraState cameraPosition = this.mapView.getCameraPosition();

        if (cameraPosition != null) {
            float zoom = cameraPosition.getZoom();
            float scale;
            if (zoom < 12.0F) {
                scale = 0.8F;
            } else if (zoom < 16.8F) {
                scale = zoom * 0.04167F + 0.3F;
            } else {
                scale = 1.0F;
            }

            XYMarker overlay = this.locationOverlay;
            if (overlay != null) {
                float previousScale = this.lastScale;
                // Animates from the previous scale to the new one on both axes, so consecutive
                // zoom updates chain without a jump.
                overlay.setAnimation(new XYScaleAnimation(previousScale, scale, previousScale, scale, 1L));
            }

            XYMarker overlay2 = this.locationOverlay;
            if (overlay2 != null) {
                overlay2.remove();
            }

            // Saved so the next call starts its animation from this scale.
            this.lastScale = scale;
        }

    }

    public final Context getContext() {
        return this.contextProvider.getValue();
    }

    public final XYMyLocationStyle getMyLocationStyle() {
        return (XYMyLocationStyle) this.lazyValue.getValue();
    }

    /** Hides the ripple view that the my-location style shows around the user's position. */
    public final void hideUserLocationWave() {
        View wave = getMyLocationStyle().getIconView();
        if (wave != null) {
            wave.setVisibility(View.GONE);
        }
    }

    /** Keeps the device heading and turns the location marker to it. */
    public final void onSensorRotate(float angle) {
        this.heading = angle;
        XYMarker overlay = this.locationOverlay;
        if (overlay != null) {
            overlay.setRotation(angle);
        }
    }

    public MapLocationController(XYPOIMapView mapView) {
        this.mapView = mapView;
        DelegatingLambda cachedValueInitializer = new DelegatingLambda(this, 26);
        this.cachedValue = LazyKt.lazy(cachedValueInitializer);
        // Reads the view's context once on first access and reuses it afterwards.
        Function0<Context> contextInitializer = () -> this.mapView.getContext();
        this.contextProvider = LazyKt.lazy(contextInitializer);
        this.defaultLatitude = 31.214566796711367;
        this.defaultLongitude = 121.47401723883873;
        LazyValueProvider lazyValueInitializer = new LazyValueProvider(20);
        this.lazyValue = LazyKt.lazy(lazyValueInitializer);
        // 1.0 matches the scale used at high zoom, so the first animation starts from full size.
        this.lastScale = 1.0F;
        this.mapMode = MarkerStyle.DefaultMarkerStyle.INSTANCE;
        this.locationEnabled = true;
    }
}
