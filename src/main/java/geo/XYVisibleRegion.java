package geo;

import map.model.XYLatLng;
import map.region.BoundedRegion;

/**
 * The part of the map the camera shows: its far-left and near-right corners and the bounds that
 * enclose it.
 */
public abstract class XYVisibleRegion {
    public abstract XYLatLng getFarLeft();

    public abstract XYLatLng getNearRight();

    public abstract BoundedRegion getLatLngBounds();

    /** The enclosing bounds, as {@link #getLatLngBounds()}. */
    public BoundedRegion getBounds() {
        return getLatLngBounds();
    }
}
