/*
 * Gson model holding a single requestUrl string that defaults to empty.
 */
package app.data.dto

import com.google.gson.annotations.SerializedName

data class RequestGaochiAuthToken(
    @SerializedName("requestUrl") val requestUrl: String? = ""
)
