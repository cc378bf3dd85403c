/*
 * Gson-mapped legend entry holding a title and its color string.
 */
package app.chart.model

import com.google.gson.annotations.SerializedName

data class ChartLegend(
  @SerializedName("title") val title: String? = null,
  @SerializedName("color") val color: String? = null,
)
