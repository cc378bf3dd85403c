/*
 * The login body built by loginWithSns, which Gson writes as phone, zone and code.
 */
package app.user

import com.google.gson.annotations.SerializedName

data class LoginInWithSnsRequest(
    @SerializedName("phone")
    val phoneNumber: String,
    @SerializedName("zone")
    val phoneCountryCode: Int,
    @SerializedName("code")
    val code: String,
)
