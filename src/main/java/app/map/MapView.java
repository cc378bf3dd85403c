package app.map;

import android.view.View;

/**
 * One object acting as controller, camera, overlay provider and move listener, plus the Android
 * View that displays it.
 */
public interface MapView extends MapMoveListener, MapController, CameraController2, OverlayProvider {
    View getView();
}
