/*
 * Wraps an optional point, and every part of it may be absent.
 */
package app.location4

import com.google.gson.annotations.SerializedName

data class Location2(
    @SerializedName("point") val point: LocationPoint? = null
)
