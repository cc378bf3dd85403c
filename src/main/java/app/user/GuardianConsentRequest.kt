/*
 * A request body that pairs a birth year with a scene string, serialized by Gson.
 */
package app.user

import com.google.gson.annotations.SerializedName

data class GuardianConsentRequest(
    @SerializedName("birthYear")
    val birthYear: Int,
    @SerializedName("scene")
    val scene: String
)
