/*
 * Holds one located point that Gson fills from the JSON keys locatetime, longitude, latitude and
 * altitude; only latitude and longitude are readable, and either may be null.
 */
package app.school

import com.google.gson.annotations.SerializedName

data class SchoolPoint(
    @SerializedName("locatetime") private val locatetime: Long? = null,
    @SerializedName("longitude") private val longitude: Double? = null,
    @SerializedName("latitude") private val latitude: Double? = null,
    @SerializedName("altitude") private val altitude: Double? = null
) {
    fun getLatitude(): Double? {
        return latitude
    }

    fun getLongitude(): Double? {
        return longitude
    }
}
