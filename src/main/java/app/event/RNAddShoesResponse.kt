/*
 * Gson-mapped response pairing a message and integer result code with a nested value payload.
 */
package app.event

import com.google.gson.annotations.SerializedName

data class RNAddShoesResponse(
        @SerializedName("message")
        val message: String = "",
        @SerializedName("result")
        val result: Int = 0,
        @SerializedName("value")
        val value: RNAddShoesValue = RNAddShoesValue()
)
