/*
 * Holds plan-wide totals decoded by Gson; any absent key stays null.
 */
package app.plan

import com.google.gson.annotations.SerializedName

data class Overview(
    @SerializedName("totalKm")
    val totalKm: Float? = null,
    @SerializedName("totalWeeks")
    val totalWeeks: Int? = null,
    @SerializedName("totalSessions")
    val totalSessions: Int? = null,
)
