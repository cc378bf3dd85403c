/*
 * Response with user runways, an optional center and a zoom level defaulting to 12, plus city and
 * province runway summaries. Every list is nullable, so readers must handle a missing list.
 */
package app.callaren

import com.google.gson.annotations.SerializedName

data class CallaRenResponse(
    @SerializedName("userRunways") val userRunways: List<UserRunway>? = null,
    @SerializedName("centerLocation") val centerLocation: Location2? = null,
    @SerializedName("zoomLevel") val zoomLevel: Float = 12f,
    @SerializedName("cityRunwaySummary") val cityRunwaySummary: List<CityRunwaySummary>? = null,
    @SerializedName("provinceRunwaySummary") val provinceRunwaySummary: List<ProvinceRunwaySummary>? = null,
)
