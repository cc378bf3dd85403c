package com.amap.api.maps;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.autonavi.amap.mapcore.AbstractCameraUpdateMessage;
import com.autonavi.amap.mapcore.DPoint;
import com.autonavi.amap.mapcore.VirtualEarthProjection;
import com.autonavi.amap.mapcore.interfaces.IProjection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Stands in for the AMap 3D map's renderer (its native GL engine, libAMapSDK_MAP, which the host can't load; the
 * served jar's Java side, markers, polylines and the location source, runs as it is): the map reports it has loaded,
 * keeps the camera that moves and animations set, and answers a screenshot with a blank bitmap (no tiles are drawn);
 * the markers and polylines the jar makes are kept in the order added, so that what the code drew can be read back;
 * its projection maps screen points and places by Web Mercator (256-pixel tiles) around the camera, the map filling
 * the screen (its other calls answer nothing).
 * Listed in robolectric.properties.
 */
@Implements(AMap.class)
public class ShadowAMap {
    private final Handler main = new Handler(Looper.getMainLooper());
    private CameraPosition camera = new CameraPosition(new LatLng(39.92421106207774, 116.39786327434547), 10f, 0f, 0f);
    private AMap.OnCameraChangeListener cameraListener;
    @RealObject private AMap real;
    /** The markers and polylines added to this map, removed ones included (the jar's own objects). */
    public final List<Marker> markers = new ArrayList<>();
    public final List<Polyline> polylines = new ArrayList<>();

    @Implementation
    protected Marker addMarker(MarkerOptions options) {
        Marker marker = reflector(AMapReflector.class, real).addMarker(options);
        if (marker != null) markers.add(marker);
        return marker;
    }

    @Implementation
    protected Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = reflector(AMapReflector.class, real).addPolyline(options);
        if (polyline != null) polylines.add(polyline);
        return polyline;
    }

    @ForType(AMap.class)
    interface AMapReflector {
        @Direct
        Marker addMarker(MarkerOptions options);

        @Direct
        Polyline addPolyline(PolylineOptions options);
    }

    /** The renderer draws its first frame and reports the map loaded. */
    @Implementation
    protected void setOnMapLoadedListener(AMap.OnMapLoadedListener listener) {
        if (listener != null) main.post(listener::onMapLoaded);
    }

    @Implementation
    protected void setOnCameraChangeListener(AMap.OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    @Implementation
    protected CameraPosition getCameraPosition() {
        return camera;
    }

    @Implementation
    protected Projection getProjection() {
        return new Projection((IProjection) Proxy.newProxyInstance(IProjection.class.getClassLoader(), new Class<?>[]{IProjection.class}, (proxy, method, args) -> {
            double scale = 256 * Math.pow(2, camera.zoom) / 360, halfWidth = Resources.getSystem().getDisplayMetrics().widthPixels / 2.0;
            double halfHeight = Resources.getSystem().getDisplayMetrics().heightPixels / 2.0, centreY = mercatorY(camera.target.latitude);
            if (method.getName().equals("fromScreenLocation")) {
                Point point = (Point) args[0];
                double y = Math.toRadians(centreY - (point.y - halfHeight) / scale);
                return new LatLng(Math.toDegrees(Math.atan(Math.sinh(y))), camera.target.longitude + (point.x - halfWidth) / scale);
            }
            if (method.getName().equals("toScreenLocation")) {
                LatLng place = (LatLng) args[0];
                return new Point((int) Math.round(halfWidth + (place.longitude - camera.target.longitude) * scale),
                        (int) Math.round(halfHeight - (mercatorY(place.latitude) - centreY) * scale));
            }
            return method.getReturnType() == float.class ? 0f : null;
        }));
    }

    /** A latitude's Mercator ordinate, in degrees (as longitude is). */
    private static double mercatorY(double latitude) {
        return Math.toDegrees(Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2)));
    }

    @Implementation
    protected void moveCamera(CameraUpdate update) {
        move(update, null);
    }

    @Implementation
    protected void animateCamera(CameraUpdate update) {
        move(update, null);
    }

    @Implementation
    protected void animateCamera(CameraUpdate update, AMap.CancelableCallback callback) {
        move(update, callback);
    }

    @Implementation
    protected void animateCamera(CameraUpdate update, long duration, AMap.CancelableCallback callback) {
        move(update, callback);
    }

    /** A small blank bitmap (no tiles are drawn here), through both of the listener's calls. */
    @Implementation
    protected void getMapScreenShot(AMap.OnMapScreenShotListener listener) {
        if (listener == null) return;
        main.post(() -> {
            Bitmap bitmap = Bitmap.createBitmap(108, 192, Bitmap.Config.ARGB_8888);
            listener.onMapScreenShot(bitmap);
            listener.onMapScreenShot(bitmap, 1);
        });
    }

    private void move(CameraUpdate update, AMap.CancelableCallback callback) {
        AbstractCameraUpdateMessage message = update == null ? null : update.getCameraUpdateFactoryDelegate();
        if (message != null) {
            LatLng target = camera.target;
            float zoom = camera.zoom;
            float tilt = camera.tilt;
            float bearing = camera.bearing;
            CameraPosition position = message.cameraPosition;
            if (position != null) {
                if (position.target != null) target = position.target;
                if (!Float.isNaN(position.zoom)) zoom = position.zoom;
                if (!Float.isNaN(position.tilt)) tilt = position.tilt;
                if (!Float.isNaN(position.bearing)) bearing = position.bearing;
            } else if (message.bounds != null) {
                LatLng ne = message.bounds.northeast;
                LatLng sw = message.bounds.southwest;
                target = new LatLng((ne.latitude + sw.latitude) / 2, (ne.longitude + sw.longitude) / 2);
            } else if (message.geoPoint != null) {
                DPoint point = VirtualEarthProjection.pixelsToLatLong(message.geoPoint.x, message.geoPoint.y, 20);
                target = new LatLng(point.y, point.x);
            }
            AbstractCameraUpdateMessage.Type type = message.nowType;
            // zoomTo builds a newCameraPosition update that carries only its zoom (no camera position).
            if (type == AbstractCameraUpdateMessage.Type.zoomTo || position == null && !Float.isNaN(message.zoom)) zoom = message.zoom;
            else if (type == AbstractCameraUpdateMessage.Type.zoomBy) zoom += message.amount;
            else if (type == AbstractCameraUpdateMessage.Type.zoomIn) zoom += 1;
            else if (type == AbstractCameraUpdateMessage.Type.zoomOut) zoom -= 1;
            else if (type == AbstractCameraUpdateMessage.Type.changeTilt) tilt = message.tilt;
            camera = new CameraPosition(target, zoom, tilt, bearing);
        }
        // The engine reports a move after it has drawn it (a frame later), not inside the call that asks for it.
        CameraPosition moved = camera;
        AMap.OnCameraChangeListener listener = cameraListener;
        if (listener != null) main.post(() -> {
            listener.onCameraChange(moved);
            listener.onCameraChangeFinish(moved);
        });
        if (callback != null) callback.onFinish();
    }
}
