/*
 * Carries a phone number, its verification code and a numeric zone for phone binding.
 */
package app.account2

import com.google.gson.annotations.SerializedName

data class PhoneBindRequest(
    @SerializedName("phone") val phone: String,
    @SerializedName("code") val code: String,
    @SerializedName("zone") val zone: Int
)
