/*
 * Gson model for one chart point: x label, y value, position and status, all nullable.
 */
package app.plan

import com.google.gson.annotations.SerializedName

data class GrowthSeriesPoint(@SerializedName("xLabel") val xLabel: String? = null, @SerializedName("y") val y: Float? = null, @SerializedName("yPosition") val yPosition: Float? = null, @SerializedName("pointStatus") val pointStatus: String? = null)
