/*
 * A third-party login reply in which isNewUser alone is nullable, so callers must handle a missing
 * value.
 */
package app.user

import com.google.gson.annotations.SerializedName

data class LoginWithThirdResponse(
    @SerializedName("sid")
    var session: String,
    @SerializedName("isNewUser")
    var isNewUser: Boolean?,
    @SerializedName("userId")
    var userId: String,
    @SerializedName("isOnBoarding")
    var isOnboarding: Boolean
)
