/*
 * Gson model pairing a requestUrl with an httpLocation string, both defaulting to empty.
 */
package app.data.dto

import com.google.gson.annotations.SerializedName

data class CommonUrlRespDto(
    @SerializedName("requestUrl") val requestUrl: String? = "",
    @SerializedName("httpLocation") val httpLocation: String? = ""
)
