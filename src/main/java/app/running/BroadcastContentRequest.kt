/*
 * Gson-mapped request body carrying a rule id, a type and a nested snapshot of run metrics, plus
 * optional extra text.
 */
package app.running

import com.google.gson.annotations.SerializedName

data class BroadcastContentRequest(
    @SerializedName("ruleId")
    val ruleId: String = "",
    @SerializedName("type")
    val type: String = "",
    @SerializedName("metrics")
    val metrics: MetricsSnapshot = MetricsSnapshot(),
    @SerializedName("extraInfo")
    val extraInfo: String? = null
) {
    /**
     * All parameters have defaults, so Kotlin adds a no-argument constructor, and JSON keys that
     * are missing leave these zero values in place.
     */
    data class MetricsSnapshot(
        @SerializedName("distance") val distance: Float = 0f,
        @SerializedName("duration") val duration: Long = 0L,
        @SerializedName("calories") val calories: Int = 0,
        @SerializedName("realtimePace") val realtimePace: Int = 0,
        @SerializedName("matchedValue") val matchedValue: Double = 0.0,
        @SerializedName("currentValue") val currentValue: Double = 0.0
    )
}
