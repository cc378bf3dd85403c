/*
 * Gson-mapped event that ties a decisionId, campaignId and creativeId to an eventId and a type
 * string, along with free-form string attributes.
 */
package app.decision

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to empty, so a missing key gives an empty string or map, never null.
 */
data class SplashEvent(
    @SerializedName("decisionId") val decisionId: String = "",
    @SerializedName("campaignId") val campaignId: String = "",
    @SerializedName("creativeId") val creativeId: String = "",
    @SerializedName("eventId") val eventId: String = "",
    @SerializedName("type") val type: String = "",
    @SerializedName("attributes") val attributes: Map<String, String> = emptyMap()
)
