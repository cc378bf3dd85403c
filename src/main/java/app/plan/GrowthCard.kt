/*
 * Gson model for one growth card, the element type of GrowthData.cards. All seventeen properties
 * are nullable with null defaults, so missing keys leave them null.
 */
package app.plan

import com.google.gson.annotations.SerializedName

/**
 * currentValue and targetValue arrive as strings, while progressPercent is a Float and the session
 * counts are Ints. A chart is described by yAxis plus the series list.
 */
data class GrowthCard(@SerializedName("cardType") val cardType: String? = null, @SerializedName("cardState") val cardState: String? = null, @SerializedName("metricType") val metricType: String? = null, @SerializedName("title") val title: String? = null, @SerializedName("description") val description: String? = null, @SerializedName("currentTitle") val currentTitle: String? = null, @SerializedName("targetTitle") val targetTitle: String? = null, @SerializedName("currentValue") val currentValue: String? = null, @SerializedName("targetValue") val targetValue: String? = null, @SerializedName("unit") val unit: String? = null, @SerializedName("progressPercent") val progressPercent: Float? = null, @SerializedName("completedSessions") val completedSessions: Int? = null, @SerializedName("totalSessions") val totalSessions: Int? = null, @SerializedName("footerText") val footerText: String? = null, @SerializedName("footerIcon") val footerIcon: String? = null, @SerializedName("yAxis") val yAxis: GrowthYAxis? = null, @SerializedName("series") val series: List<GrowthSeries>? = null)
