/*
 * Gson model for one y-axis tick: value, label and position, all nullable.
 */
package app.plan

import com.google.gson.annotations.SerializedName

data class GrowthTick(@SerializedName("value") val value: Float? = null, @SerializedName("label") val label: String? = null, @SerializedName("position") val position: Float? = null)
