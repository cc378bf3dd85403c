package app.map;

import android.view.View;

import map.model.XYMarker;

/**
 * Supplies the views of a marker's info window; OverlayProvider.setInfoWindowAdapter installs it.
 * A null answer leaves the map's default window in place.
 */
public interface InfoWindowAdapter {

    View getInfoWindow(XYMarker marker);

    View getInfoContents(XYMarker marker);
}
