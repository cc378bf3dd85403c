/*
 * Gson model for a card's y axis: title, unit and a nullable tick list.
 */
package app.plan

import com.google.gson.annotations.SerializedName

data class GrowthYAxis(@SerializedName("title") val title: String? = null, @SerializedName("unit") val unit: String? = null, @SerializedName("ticks") val ticks: List<GrowthTick>? = null)
