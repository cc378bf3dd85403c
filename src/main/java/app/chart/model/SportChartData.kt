/*
 * Gson model for sport chart data: text content, per-metric point data keyed by string, chart
 * entries and sport zones, all nullable.
 */
package app.chart.model

import com.google.gson.annotations.SerializedName

data class SportChartData(
    @SerializedName("content")
    val content: String? = null,
    @SerializedName("metricChartDataMap")
    val metricChartDataMap: Map<String, MetricChartPointsData>? = null,
    @SerializedName("charts")
    val charts: List<ChartDto>? = null,
    @SerializedName("sportZones")
    val sportZones: SportZonesDTO? = null,
)
