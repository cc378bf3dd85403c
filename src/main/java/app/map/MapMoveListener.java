package app.map;

/**
 * Life of a hosted map: create() brings it up, destroy() tears it down (AMapView, XYMapView).
 */
public interface MapMoveListener {
    void destroy();

    void create();
}
