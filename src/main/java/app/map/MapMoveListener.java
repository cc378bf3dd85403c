package app.map;

/**
 * Callbacks bracketing a camera move, one when it starts and one when it finishes.
 */
public interface MapMoveListener {
    void onCameraMoveStarted();

    void onCameraMoveFinished();
}
