/*
 * Carries the third-party type and authorization code for a bind call.
 */
package app.account2

import com.google.gson.annotations.SerializedName

data class ThirdPartyBindRequest(
    @SerializedName("thirdType") private val thirdType: Int,
    @SerializedName("authCode") val authCode: String
) {
    // Third-party binding always sends type 1
    constructor(authCode: String) : this(1, authCode)
}
