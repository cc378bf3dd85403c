/*
 * The phone and zone used to request a code. The nullable type defaults to 1.
 */
package app.user

import com.google.gson.annotations.SerializedName

data class SendVerifyCodeModel(
    @SerializedName("phone")
    val phoneNumber: String,
    @SerializedName("zone")
    val phoneCountryCode: Int,
    @SerializedName("type")
    val type: Int? = 1
)
