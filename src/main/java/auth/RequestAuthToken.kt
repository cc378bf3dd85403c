/*
 * Gson-mapped pair of an HTTP status code and location string.
 */
package auth

import com.google.gson.annotations.SerializedName

data class RequestAuthToken(
    @SerializedName("httpStatus")
    val httpStatus: Int,
    @SerializedName("httpLocation")
    val httpLocation: String,
)
