/*
 * Top-level Gson model wrapping a nullable list of GrowthCard items.
 */
package app.plan

import com.google.gson.annotations.SerializedName

data class GrowthData(@SerializedName("cards") val cards: List<GrowthCard>? = null)
