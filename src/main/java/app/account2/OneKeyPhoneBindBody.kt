/*
 * Carries the carrier code and token for a one-key phone bind.
 */
package app.account2

import com.google.gson.annotations.SerializedName

data class OneKeyPhoneBindBody(
    @SerializedName("carrier") val carrier: Int,
    @SerializedName("token") val token: String
)
