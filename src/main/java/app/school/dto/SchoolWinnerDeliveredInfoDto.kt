/*
 * Holds the receiver's name, phone, address and size, parsed by Gson from keys of the same names;
 * every field may be null.
 */
package app.school.dto

import com.google.gson.annotations.SerializedName

data class SchoolWinnerDeliveredInfoDto(
    @SerializedName("receiver")
    val receiver: String? = null,
    @SerializedName("receiverPhone")
    val receiverPhone: String? = null,
    @SerializedName("receiverAddress")
    val receiverAddress: String? = null,
    @SerializedName("receiverSize")
    val receiverSize: String? = null
)
