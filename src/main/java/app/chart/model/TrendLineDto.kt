/*
 * Gson-mapped trend line reference carrying one key, printed under the label TrendLineDTO.
 */
package app.chart.model

import com.google.gson.annotations.SerializedName

data class TrendLineDto(
  @SerializedName("metricChartDataMapKey") val metricChartDataMapKey: String? = null
) {
  override fun toString(): String =
    "TrendLineDTO(metricChartDataMapKey=$metricChartDataMapKey)"
}
