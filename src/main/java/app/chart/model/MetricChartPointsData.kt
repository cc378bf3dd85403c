/*
 * Holds a metric's summary total, an optional duration, a chart type code and the line chart
 * points, all writable so Gson or a caller can set them. equals, hashCode and toString read every
 * field.
 */
package app.chart.model

import com.google.gson.annotations.SerializedName

/**
 * 指标数据对应的折线图坐标点列表
 */
class MetricChartPointsData {
    /**
     * 汇总值
     */
    @SerializedName("total")
    var total: Int = 0

    /**
     * 耗时
     */
    @SerializedName("duration")
    var duration: Long? = null

    /**
     * 折线图类型
     */
    @SerializedName("type")
    var type: Int = 0

    /**
     * Reading this before Gson or a caller assigns it throws UninitializedPropertyAccessException.
     * hashCode and toString always read it, and equals reads it once total, duration and type
     * already match, so it must be set first.
     */
    @SerializedName("lineChartData")
    lateinit var lineChartData: List<SportLineChartPoint>

    override fun hashCode(): Int {
        var result = total.hashCode()
        result = 31 * result + (duration?.hashCode() ?: 0)
        // type is already an Int, so it is added directly as its own hash.
        result = 31 * result + type
        result = 31 * result + lineChartData.hashCode()
        return result
    }

    override fun toString(): String {
        return "MetricChartPointsData(total=$total, duration=$duration, type=$type, lineChartData=$lineChartData)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MetricChartPointsData) return false

        if (total != other.total) return false
        if (duration != other.duration) return false
        if (type != other.type) return false
        if (lineChartData != other.lineChartData) return false

        return true
    }
}
