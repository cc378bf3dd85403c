/*
 * Adds markers, circles and polylines to a map, each built from its own options object, and sets
 * an InfoWindowAdapter.
 */
package app.map;

import map.model.XYPolylineOptions;
import map.model.XYMapStateListener;
import map.model.XYMarker;
import map.model.XYMarkerOptions;
import map.model.XYPoiCallback;
import map.model.XYPolygonOptions;

public interface OverlayProvider {
    XYMarker addMarker(XYMarkerOptions xYMarkerOptions);

    XYPoiCallback addCircle(XYPolylineOptions polygonOptions2);

    XYMapStateListener addPolyline(XYPolygonOptions xYPolygonOptions);

    void setInfoWindowAdapter(InfoWindowAdapter infoWindowAdapter);
}
