/*
 * Carries a map-level summary: geo summaries, a center point with zoom level, entry runway
 * clusters, summary text, and version, generation and status flags.
 */
package app.callaren

import com.google.gson.annotations.SerializedName

/**
 * Unlike the nullable lists, centerLocation and summaryText default to non-null values: a
 * default-constructed LocalPoint and an empty string.
 */
data class CallaRenNewTotalResponse(
    @SerializedName("amapGeoList") val amapGeoList: List<GeoRunwaySummary>? = null,
    @SerializedName("centerLocation") val centerLocation: LocalPoint = LocalPoint(),
    @SerializedName("zoomLevel") val zoomLevel: Float = 0f,
    @SerializedName("entryRunways")  val entryRunways: List<TrackCluster>? = null,
    @SerializedName("summaryText") val summaryText: String = "",
    @SerializedName("isNewVersion") val isNewVersion: Boolean = false,
    @SerializedName("needGenerate") val needGenerate: Boolean = false,
    @SerializedName("userGeoStatus") val userGeoStatus: Int = 0,
)
