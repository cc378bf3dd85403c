/*
 * Mutable position record with longitude, latitude, an optional timestamp and an optional
 * altitude, all assignable after construction. equals compares the two coordinates with compareTo,
 * and the nullable fields with plain inequality.
 */
package app.callaren

import com.google.gson.annotations.SerializedName

class LocaPoint {
    @SerializedName("longitude")
    var longitude: Double = 0.0

    @SerializedName("latitude")
    var latitude: Double = 0.0

    @SerializedName("locatetime")
    var locatetime:Long? =null

    @SerializedName("altitude")
    var altitude: Double? = null

    override fun hashCode(): Int {
        var result = longitude.hashCode()
        result = 31 * result + latitude.hashCode()
        result = 31 * result + (locatetime?.hashCode() ?: 0)
        result = 31 * result + (altitude?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "LocaPoint(longitude=$longitude, latitude=$latitude, locatetime=$locatetime, altitude=$altitude)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocaPoint) return false

        // compareTo treats NaN as equal to NaN and 0.0 as different from -0.0. This matches
        // Double.hashCode, so two points equal on these coordinates also share their hash
        // contribution.
        if (longitude.compareTo(other.longitude) != 0) return false
        if (latitude.compareTo(other.latitude) != 0) return false
        if (locatetime != other.locatetime) return false
        if (altitude != other.altitude) return false

        return true
    }


}
