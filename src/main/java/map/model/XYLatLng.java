/*
 * Immutable latitude/longitude pair compared by exact double equality of both coordinates.
 */
package map.model;

public final class XYLatLng {
    public final double latitude;
    public final double longitude;

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof XYLatLng)) {
            return false;
        }
        // Uses ==, so 0.0 and -0.0 count as equal.
        return this.latitude == ((Number) ((XYLatLng) obj).latitude).doubleValue()
                && this.longitude == ((Number) ((XYLatLng) obj).longitude).doubleValue();
    }

    @Override
    public int hashCode() {
        // Adding 0.0 turns -0.0 into 0.0, so coordinates equal under == also hash alike: (-0.0,
        // 5.0) and (0.0, 5.0) give one hash.
        return (Double.hashCode(this.latitude + 0.0) * 31) + Double.hashCode(this.longitude + 0.0);
    }

    public XYLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "XYLatLng(latitude=" + this.latitude + ", longitude=" + this.longitude + ")";
    }
}
