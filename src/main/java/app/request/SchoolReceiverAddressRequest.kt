/*
 * Carries a receiver's name, phone, address and size as four optional strings, each defaulting to
 * null.
 */
package app.request

import com.google.gson.annotations.SerializedName

data class SchoolReceiverAddressRequest(
    @SerializedName("receiver") val receiver: String? = null,
    @SerializedName("receiverPhone") val receiverPhone: String? = null,
    @SerializedName("receiverAddress") val receiverAddress: String? = null,
    @SerializedName("receiverSize") val receiverSize: String? = null,
)
