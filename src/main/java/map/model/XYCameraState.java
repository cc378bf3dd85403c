/*
 * Abstract camera snapshot giving the current zoom level and center.
 */
package map.model;

public abstract class XYCameraState {
  public abstract float getZoom();

  public abstract XYLatLng getCenter();
}
