/*
 * Immutable value holding one map camera position (latitude, longitude, zoom) that compares by
 * value. equals uses Double.compare and Float.compare, so two NaN fields count as equal and 0.0
 * differs from -0.0. hashCode mixes the same three fields, so equal snapshots always hash alike.
 */
package app.camera;

public final class CameraSnapshot {

    public final float zoom;
    public final double lat;
    public final double lng;

    public CameraSnapshot(float zoom, double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
        this.zoom = zoom;
    }

    @Override
    public final int hashCode() {
        // Computes ((hash(lat) * 31) + hash(lng)) * 31 + hash(zoom) with the boxed-type hash
        // functions, which stay consistent with the compare-based equals.
        return Float.hashCode(this.zoom) +
                ((Double.hashCode(this.lng) + (Double.hashCode(this.lat) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "MapCameraSnapshot(lat=" + this.lat + ", lng=" + this.lng + ", zoom=" + this.zoom + ")";
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CameraSnapshot)) {
            return false;
        }
        CameraSnapshot cameraSnapshot = (CameraSnapshot) obj;
        return Double.compare(this.lat, cameraSnapshot.lat) == 0 &&
                Double.compare(this.lng, cameraSnapshot.lng) == 0 && Float.compare(this.zoom,
                cameraSnapshot.zoom) == 0;
    }
}
