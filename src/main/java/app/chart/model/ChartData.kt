/*
 * Holds one chart's data as mapped from JSON keys by Gson: styling, average and abnormal markers,
 * the point series, axis labels, legend, sport zones and duration. A chart may nest another
 * ChartData as comparisonChart, with compareRange marking its bounds. All properties are
 * read-only, so the methods only query them.
 */
package app.chart.model

import com.google.gson.annotations.SerializedName

data class ChartData(
  @SerializedName("type") val type: String? = null,
  @SerializedName("color") val color: String? = null,
  @SerializedName("avg") val avg: ChartPoint? = null,
  @SerializedName("points") val points: List<ChartPoint>? = null,
  @SerializedName("abnormal") val abnormal: ChartPoint? = null,
  @SerializedName("chartLegend") val chartLegend: ChartLegend? = null,
  @SerializedName("comparisonChart") val comparisonChart: ChartData? = null,
  @SerializedName("compareRange") val compareRange: CompareRange? = null,
  @SerializedName("xAxis") val xAxis: List<String>? = null,
  @SerializedName("sportZones") val sportZones: SportZonesDTO? = null,
  @SerializedName("duration") val duration: Long? = null
) {
  /**
   * Evaluated once when the object is built; a null or empty points list gives a default ChartPoint.
   */
  val pointAverage: ChartPoint =
    points?.lastOrNull() ?: ChartPoint()

  init {
    // Result unused.
    if (points != null && points.isNotEmpty()) {
      ChartPoint(points.minOf { it.x }, points.minOf { it.y })
    } else {
      ChartPoint()
    }
    // Result unused.
    points?.let { list ->
      for (point in list) {
        point.y
      }
      list.size
    }
  }

  /**
   * True for a null list as well as an empty one, the same condition under which pointAverage
   * falls back to a default ChartPoint.
   */
  fun isPointsEmpty(): Boolean {
    return points == null || points.isEmpty()
  }

  fun isSpecialType(): Boolean {
    // Only the exact string "配速" yields true; "心率", any other value and a null type all yield
    // false.
    return when (type) {
      "心率" -> false
      "配速" -> true
      else -> false
    }
  }

  override fun toString(): String {
    // Points appear only as their count, or null when absent; a nested comparisonChart expands
    // through this same method.
    return """
            Chart(
                type = $type,
                color = $color,
                avg = $avg,
                points = ${points?.size},
                abnormal = $abnormal,
                chartLegend = $chartLegend,
                comparisonChart = $comparisonChart,
                compareRange = $compareRange,
                xAxis = $xAxis,
                sportZones = $sportZones,
                duration = $duration
            )
        """.trimIndent()
  }
}
