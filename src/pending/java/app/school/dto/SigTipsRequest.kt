package app.school.dto

import location.GeoLocation
import com.google.gson.annotations.SerializedName

/**
 * geoLocation defaults to null, so a request can be built without any location.
 */
data class SigTipsRequest(
    @SerializedName("geoLocation") val geoLocation: GeoLocation? = null
)
