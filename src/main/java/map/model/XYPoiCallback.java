/*
 * Receives POI search progress: loading state, resulting coordinates, and clearing; title is
 * overridable.
 */
package map.model;

import java.util.List;

public abstract class XYPoiCallback {
    public String getTitle() {
        return "";
    }

    public abstract void onClear();

    public abstract void onLoading(boolean isLoading);

    public abstract void onResult( List<XYLatLng> list);
}
