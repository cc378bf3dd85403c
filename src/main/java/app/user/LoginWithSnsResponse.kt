/*
 * A login result holding user id, session and new-user and onboarding flags. The Kotlin defaults
 * are empty strings and false.
 */
package app.user

import com.google.gson.annotations.SerializedName

data class LoginWithSnsResponse(
    @SerializedName("userId")
    val userId: String = "",
    @SerializedName("sid")
    val session: String = "",
    @SerializedName("isNewUser")
    val isNewUser: Boolean = false,
    @SerializedName("isOnBoarding")
    val isOnboarding: Boolean = false
)
