/*
 * Holds search parameters: an optional location and keyword, plus a limit that defaults to 20.
 */
package app.request

import com.google.gson.annotations.SerializedName

data class SchoolListRequest(
    @SerializedName("userLocation") val userLocation: UserLocation? = null,
    @SerializedName("keyword") val keyword: String? = null,
    @SerializedName("limit") val limit: Int? = 20,
)
