/*
 * Gson-mapped pair of optional doubles under "lat" and "lon", kept by @Keep.
 */
package com.dorbevo.sigma.route.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class LatLonPoint(
    @SerializedName("lat")
    val lat: Double? = null,
    @SerializedName("lon")
    val lon: Double? = null
)
