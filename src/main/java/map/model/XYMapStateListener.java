/*
 * Abstract callbacks for map start, camera idle, rotation and zoom changes.
 */
package map.model;

public abstract class XYMapStateListener {
    public abstract void onCameraIdle(boolean userInteraction);

    public abstract void onRotateChanged(int rotation);

    public abstract void onStart();
    public abstract void onZoomChanged(int i);
}
