package app.user

import com.google.gson.annotations.SerializedName

/**
 * thirdType is private, so callers can set it only through the constructors.
 */
data class LoginWithThirdRequest(
    @SerializedName("thirdType")
    private val thirdType: Int,
    @SerializedName("authCode")
    val authCode: String,
) {
    // Third-party logins are always sent with type 1
    constructor(authCode: String) : this(1, authCode)
}
