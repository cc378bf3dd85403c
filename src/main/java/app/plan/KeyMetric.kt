/*
 * Holds one plan metric that Gson reads from JSON.
 */
package app.plan

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so absent keys stay null. progressPct is stored as sent and is not
 * derived from currentValue and targetValue.
 */
data class KeyMetric(
    @SerializedName("label")
    val label: String? = null,
    @SerializedName("currentValue")
    val currentValue: Float? = null,
    @SerializedName("targetValue")
    val targetValue: Float? = null,
    @SerializedName("progressPct")
    val progressPct: Float? = null,
    @SerializedName("unit")
    val unit: String? = null,
    @SerializedName("deltaPercent")
    val deltaPercent: Float? = null,
    @SerializedName("description")
    val description: String? = null,
)
