/*
 * Request body pairing a LocationPoint with an integer radiusM; neither field has a default.
 */
package app.callaren

import app.school.LocationPoint
import com.google.gson.annotations.SerializedName

data class CallaRenRequest(
    @SerializedName("location") val location: LocationPoint,
    @SerializedName("radiusM") val radiusM: Int,
)
