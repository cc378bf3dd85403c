/*
 * Position record whose four fields, coordinates included, are all nullable. A JSON object without
 * longitude or latitude therefore leaves them null instead of 0.0.
 */
package app.callaren

import com.google.gson.annotations.SerializedName

class Location2 {
    @SerializedName("longitude")
    val longitude: Double? = null

    @SerializedName("latitude")
    val latitude: Double? = null

    @SerializedName("locatetime")
    val locatetime: Long? = null

    @SerializedName("altitude")
    val altitude: Double? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Location2) return false

        // Compared as Double?, so two null longitudes are equal and a null never equals a number.
        if (longitude != other.longitude) return false
        if (latitude != other.latitude) return false
        if (locatetime != other.locatetime) return false
        if (altitude != other.altitude) return false

        return true
    }

    override fun hashCode(): Int {
        // Each null field adds 0, so an instance with all four fields null hashes to 0.
        var result = longitude?.hashCode() ?: 0
        result = 31 * result + (latitude?.hashCode() ?: 0)
        result = 31 * result + (locatetime?.hashCode() ?: 0)
        result = 31 * result + (altitude?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Location(longitude=$longitude, latitude=$latitude, locatetime=$locatetime, altitude=$altitude)"
    }
}
