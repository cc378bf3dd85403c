/*
 * Gson-mapped record of one finished run; every field stays null when its JSON key is missing.
 */
package app.plan

import com.google.gson.annotations.SerializedName

data class CompletedRun(
    @SerializedName("routeName") val routeName: String? = null,
    @SerializedName("distanceKm") val distanceKm: Float? = null,
    @SerializedName("durationSec") val durationSec: Int? = null,
    @SerializedName("avgPaceStr") val avgPaceStr: String? = null
)
