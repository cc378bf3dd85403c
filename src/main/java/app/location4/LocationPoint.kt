/*
 * Holds nullable longitude and latitude values that JSON may omit.
 */
package app.location4

import com.google.gson.annotations.SerializedName

data class LocationPoint(
    @SerializedName("longitude") val longitude: Double? = null,
    @SerializedName("latitude") val latitude: Double? = null
)
