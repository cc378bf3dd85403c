package app.lambdas

import app.chart.model.MetricChartPointsData
import app.chart.model.ChartPoint
import app.chart.model.SpecialPointDTO
import app.chart.model.SportLineChartPoint

/**
 * Turns the chat's sport chart data into the curve's points: x is the point's elapsed time in
 * seconds (the data keeps milliseconds), y its value.
 */
object ChartPoints {

    /** The line of one metric: points marked ignore or without a value are left out. */
    fun linePoints(data: MetricChartPointsData): List<ChartPoint> =
        data.lineChartData.filter { it.ignore != true && it.value != null }.map { toPoint(it, null) }

    /** The first special point of [type] ("dot", "horizontal_dashed_line"), labelled with its content. */
    fun specialPoint(type: String, points: List<SpecialPointDTO>): ChartPoint? =
        points.firstOrNull { it.type == type }?.let { point(it, it.labelContent) }

    /** A special point with [description] as its tag text. */
    fun point(point: SpecialPointDTO, description: String?): ChartPoint {
        val linePoint = point.point ?: return ChartPoint(description = description)
        return toPoint(linePoint, description)
    }

    /** An x-axis label: whole seconds as m:ss, or h:mm:ss from an hour on; no value reads 0:00. */
    fun axisLabel(seconds: Float?): String {
        val total = (seconds ?: 0f).toLong()
        val hours = total / 3600
        val minutes = total % 3600 / 60
        val secs = total % 60
        return if (hours > 0) "%d:%02d:%02d".format(hours, minutes, secs) else "%d:%02d".format(minutes, secs)
    }

    private fun toPoint(point: SportLineChartPoint, description: String?): ChartPoint =
        ChartPoint((point.elapsedTime ?: 0L) / 1000f, point.value?.toFloat() ?: 0f, description)
}
