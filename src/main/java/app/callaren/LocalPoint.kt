/*
 * Read-only position record with longitude, latitude, an optional locatetime and an optional
 * altitude. An instance built without arguments sits at 0.0, 0.0 with both extras null.
 */
package app.callaren

import com.google.gson.annotations.SerializedName

class LocalPoint {
    @SerializedName("longitude")
    val longitude: Double=0.0     //经度

    @SerializedName("latitude")
    val latitude: Double=0.0      //纬度

    @SerializedName("locatetime")
    val locatetime:Long? =null

    @SerializedName("altitude")
    val altitude: Double? = null //海拔

    override fun hashCode(): Int {
        var result = longitude.hashCode()
        result = 31 * result + latitude.hashCode()
        result = 31 * result + (locatetime?.hashCode() ?: 0)
        result = 31 * result + (altitude?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "LocalPoint(longitude=$longitude, latitude=$latitude, locatetime=$locatetime, altitude=$altitude)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocalPoint) return false

        // Example: latitudes -0.0 and 0.0 compare unequal here, which matches their different
        // Double.hashCode values, while two NaN longitudes compare equal.
        if (longitude.compareTo(other.longitude) != 0) return false
        if (latitude.compareTo(other.latitude) != 0) return false
        if (locatetime != other.locatetime) return false
        if (altitude != other.altitude) return false

        return true
    }
}
