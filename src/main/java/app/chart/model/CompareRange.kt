/*
 * Gson-mapped span between two chart points; content is private and read nowhere here.
 */
package app.chart.model

import com.google.gson.annotations.SerializedName

data class CompareRange(
  @SerializedName("from") val from: ChartPoint? = null,
  @SerializedName("to") val to: ChartPoint? = null,
  @SerializedName("content") private val content: String? = null
)
