/*
 * Gson model of a position with optional longitude, latitude, altitude and locatetime. equals
 * stays the generated version, while hashCode and toString are overridden.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class Location2(
    @SerializedName("longitude")
    val longitude: Double? = null,
    @SerializedName("latitude")
    val latitude: Double? = null,
    @SerializedName("altitude")
    val altitude: Double? = null,
    @SerializedName("locatetime")
    val locatetime: Long? = null
) {

    // Hashes in field order (locatetime before altitude), not constructor order.
    override fun hashCode(): Int {
        // An all-null instance hashes to 0, and each null field adds 0 before the next multiply by
        // 31. Equal instances therefore still hash equally.
        var result = longitude?.hashCode() ?: 0
        result = result * 31 + (latitude?.hashCode() ?: 0)
        result = result * 31 + (locatetime?.hashCode() ?: 0)
        result = result * 31 + (altitude?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val sb = StringBuilder()
        // Prints the label Location, not Location2, with locatetime before altitude. Null fields
        // print as null.
        sb.append("Location")
        sb.append("(")
        sb.append("longitude=").append(longitude)
        sb.append(", ")
        sb.append("latitude=").append(latitude)
        sb.append(", ")
        sb.append("locatetime=").append(locatetime)
        sb.append(", ")
        sb.append("altitude=").append(altitude)
        sb.append(")")
        return sb.toString()
    }
}
