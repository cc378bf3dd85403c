/*
 * Gson body carrying a longitude and latitude pair, where either value may be null.
 */
package app.request

import com.google.gson.annotations.SerializedName

data class UserLocation(
    @SerializedName(value = "longitude")
    private val longitude: Double? = null,
    @SerializedName(value = "latitude")
    private val latitude: Double? = null
)
