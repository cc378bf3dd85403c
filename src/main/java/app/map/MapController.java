/*
 * Non-camera control of a map: location display and its listeners, custom style and zoom limits,
 * conversion between screen points and XYLatLng, on-screen markers, the visible region, snapshots,
 * and calls such as clear, reset, invalidate and recycle.
 */
package app.map;

import android.graphics.Point;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import java.util.List;

import geo.XYVisibleRegion;

import map.model.XYCameraPosition;
import map.model.XYLatLng;
import map.model.XYLatLngBounds;
import map.model.XYLocation;
import map.model.XYMarker;
import map.model.XYMyLocationStyle;
import map.model.XYUISettings;

public interface MapController {

    void setMyLocationStyle(XYMyLocationStyle xYMyLocationStyle, Function1<Object, Object> handler);

    Double calculateRadius(float f, double d2, double d3);

    void clear();

    double convertToScale(Double d2);

    XYLatLng fromScreenLocation(Point point);

    XYLatLngBounds.Builder getLatLngBoundsBuilder();

    List<XYMarker> getMapScreenMarkers();

    XYVisibleRegion getVisibleRegion();

    void invalidate();

    boolean isMyLocationEnabled();

    void recycle();

    void reset();

    void setMapCustomStyle(String str);

    void setMapEventListener(MapEventListener mapEventListener);

    void setMapStyle(Integer num);

    void setMaxZoomLevel(float f);

    void setMiniZoomLevel(float f);

    void setMyLocationEnabled(boolean z);

    /**
     * Takes a Kotlin function returning Unit, so a Kotlin lambda can be passed directly as the
     * listener.
     */
    void setOnLocationChangedListener(Function1<? super XYLocation, Unit> function1);

    void setRestrictBounds(XYLatLngBounds latLngBounds);

    void setUISettings(XYUISettings XYUISettings);

    /**
     * The image is delivered through the listener instead of being returned.
     */
    void takeSnapshot(MapSnapshotListener mapSnapshotListener);

    Point toScreenLocation(XYLatLng xYLatLng);

}
