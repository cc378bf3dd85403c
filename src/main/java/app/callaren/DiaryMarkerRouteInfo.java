/*
 * Map position data for a diary marker: latitude, longitude, a zoom level and a route count. Gson
 * reads the first three through SerializedName annotations. equals and hashCode cover all four
 * fields, so two instances that differ only in routeCount are unequal.
 */
package app.callaren;

import app.bootstrap3.SdkInitializer;

import com.google.gson.annotations.SerializedName;



public final class DiaryMarkerRouteInfo {

    @SerializedName("latitude")
    private final double latitude;

    @SerializedName("longitude")
    private final double longitude;

    /**
     * The JSON key is zoomLevel, not nextZoomLevel.
     */
    @SerializedName("zoomLevel")
    private final float nextZoomLevel;
    /**
     * Unlike the other fields, routeCount is public and has no SerializedName annotation.
     */
    public final int routeCount;

    public DiaryMarkerRouteInfo() {
        // Default value: coordinates (0, 0), zoom 0 and a route count of 0.
        this(0.0d, 0.0d, 0.0f, 0);
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }

    public final float getNextZoomLevel() {
        return this.nextZoomLevel;
    }

    public int hashCode() {
        // Combines the coordinates as hash(latitude) * 31 + hash(longitude), multiplies that by
        // 31, and passes it with the zoom level and 31 to SdkInitializer.hashCombine. It then adds
        // the hash of routeCount.
        return Integer.hashCode(this.routeCount) + SdkInitializer.hashCombine(this.nextZoomLevel, (Double.hashCode(this.latitude) * 31 + Double.hashCode(this.longitude)) * 31, 31);
    }

    public String toString() {
        return new StringBuilder("DiaryMarkerRouteNumExtraInfo(latitude=").append(this.latitude).append(", longitude=")
                .append(this.longitude).append(", nextZoomLevel=").append(this.nextZoomLevel).append(", routeCount=").append(this.routeCount).append(")").toString();
    }

    public DiaryMarkerRouteInfo(double latitude, double longitude, float nextZoomLevel, int routeCount) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.nextZoomLevel = nextZoomLevel;
        this.routeCount = routeCount;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DiaryMarkerRouteInfo)) {
            return false;
        }
        DiaryMarkerRouteInfo diaryMarkerRouteInfo = (DiaryMarkerRouteInfo) obj;
        // Double.compare and Float.compare treat NaN as equal to NaN but 0.0 as different from
        // -0.0. As a result, latitude 0.0 and latitude -0.0 make two instances unequal.
        if (Double.compare(this.latitude, diaryMarkerRouteInfo.latitude) != 0 || Double.compare(this.longitude, diaryMarkerRouteInfo.longitude) != 0 || Float.compare(this.nextZoomLevel, diaryMarkerRouteInfo.nextZoomLevel) != 0 || this.routeCount != diaryMarkerRouteInfo.routeCount) {
            return false;
        }
        return true;
    }
}
