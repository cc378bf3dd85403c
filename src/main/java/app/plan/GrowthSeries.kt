/*
 * Gson model for one chart series: a type string and its points.
 */
package app.plan

import com.google.gson.annotations.SerializedName

data class GrowthSeries(@SerializedName("seriesType") val seriesType: String? = null, @SerializedName("points") val points: List<GrowthSeriesPoint>? = null)
