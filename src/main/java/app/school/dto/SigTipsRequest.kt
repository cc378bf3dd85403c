/*
 * Wraps one optional geoLocation under the JSON key geoLocation.
 */
package app.school.dto

import app.location4.Location2
import com.google.gson.annotations.SerializedName

data class SigTipsRequest(
    @SerializedName("geoLocation") val geoLocation: Location2? = null
)
