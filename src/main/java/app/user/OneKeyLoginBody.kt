/*
 * The carrier and token pair, nested inside OneKeyLoginRequest's single wrapper key.
 */
package app.user

import com.google.gson.annotations.SerializedName

data class OneKeyLoginBody(
    @SerializedName("carrier")
    val carrier: Int,
    @SerializedName("token")
    val token: String
)
