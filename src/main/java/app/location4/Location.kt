package app.location4

import com.google.gson.annotations.SerializedName

/**
 * point is null when the JSON has no "point" key.
 */
internal data class Location(
    @SerializedName("point") val point: LocationPoint? = null
)
