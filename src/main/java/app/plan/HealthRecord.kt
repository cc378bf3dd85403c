package app.plan

import com.google.gson.annotations.SerializedName

/**
 * The health-platform record bound to a training day; the chat's bind-record click reports its
 * healthkitId. Missing keys stay null.
 */
data class HealthRecord(
    @SerializedName("healthkitId") val healthkitId: String? = null
)
