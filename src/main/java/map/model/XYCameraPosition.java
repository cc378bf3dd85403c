/*
 * Abstract camera position exposing center, target point and visible bounds.
 */
package map.model;

import map.region.BoundedRegion;

public abstract class XYCameraPosition {
    public abstract XYLatLng getCenter();
    public abstract BoundedRegion getBounds();

    public abstract XYLatLng getTarget();
}
