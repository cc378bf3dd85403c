/*
 * Gson model for one line-chart point. It holds start, end and mid timestamps, a value, an ignore
 * flag, a time and an elapsed time, and each field defaults to null.
 */
package app.chart.model

import com.google.gson.annotations.SerializedName

data class SportLineChartPoint(
    @SerializedName("startTimestamp")
    val startTimestamp: Long? = null,
    @SerializedName("endTimestamp")
    val endTimestamp: Long? = null,
    @SerializedName("midTimestamp")
    val midTimestamp: Long? = null,
    @SerializedName("value")
    val value: Double? = null,
    @SerializedName("ignore")
    val ignore: Boolean? = null,
    @SerializedName("time")
    val time: Long? = null,
    @SerializedName("elapsedTime")
    val elapsedTime: Long? = null,
)
