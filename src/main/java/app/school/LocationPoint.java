/*
 * Immutable longitude/latitude pair that Gson serializes under those two JSON keys, with equality
 * and hashing based on value.
 */
package app.school;

import com.google.gson.annotations.SerializedName;

public final class LocationPoint {

    @SerializedName("longitude")
    private final double longitude;

    @SerializedName("latitude")
    private final double latitude;

    /**
     * Takes longitude first and latitude second, the reverse of the usual latitude-first order.
     */
    public LocationPoint(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    @Override
    public final String toString() {
        double d = this.longitude;
        double d2 = this.latitude;
        // The label reads TLocationPoint. For example, (120.5, 30.25) prints
        // TLocationPoint(longitude=120.5, latitude=30.25).
        StringBuilder sb = new StringBuilder("TLocationPoint(longitude=");
        sb.append(d);
        sb.append(", latitude=");
        sb.append(d2);
        sb.append(")");
        return sb.toString();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LocationPoint)) {
            return false;
        }
        LocationPoint locationPoint = (LocationPoint) other;
        // Double.compare treats NaN as equal to NaN and 0.0 as unequal to -0.0, unlike ==, which
        // keeps equals consistent with Double.hashCode.
        return Double.compare(this.longitude, locationPoint.longitude) == 0 && Double.compare(this.latitude, locationPoint.latitude) == 0;
    }

    @Override
    public final int hashCode() {
        // Longitude is weighted by 31 and latitude added, so swapped coordinates usually hash
        // differently.
        return Double.hashCode(this.latitude) + (Double.hashCode(this.longitude) * 31);
    }
}
