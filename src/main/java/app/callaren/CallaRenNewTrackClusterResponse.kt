/*
 * Holds user runway clusters for a map view, with an optional center point and a zoom level that
 * defaults to 12.
 */
package app.callaren

import com.google.gson.annotations.SerializedName

data class CallaRenNewTrackClusterResponse(
    @SerializedName("userRunways")  val userRunways: List<TrackCluster>? = null,
    @SerializedName("centerLocation") val centerLocation: LocalPoint? = null,
    @SerializedName("zoomLevel") val zoomLevel: Float = 12f,
)
