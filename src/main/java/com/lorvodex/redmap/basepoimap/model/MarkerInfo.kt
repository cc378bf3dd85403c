/*
 * Holds one marker for Gson: an id, a coordinate pair that defaults to -1000.0 in the constructor,
 * and an optional style. equals and hashCode use the same four fields.
 */
package com.lorvodex.redmap.basepoimap.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MarkerInfo(
    @SerializedName("id")
    var id: String,
    @SerializedName("latitude")
    var latitude: Double = -1000.0,
    @SerializedName("longitude")
    var longitude: Double = -1000.0,

    @SerializedName("style")
    var mapMarkerStyle: MapMarkerStyle?,

    ) {
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + latitude.hashCode()
        result = 31 * result + longitude.hashCode()
        result = 31 * result + (mapMarkerStyle?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MarkerInfo) return false

        if (id != other.id) return false
        // compareTo treats NaN as equal to NaN and 0.0 as different from -0.0. This matches how
        // Double.hashCode is used above.
        if (latitude.compareTo(other.latitude) != 0) return false
        if (longitude.compareTo(other.longitude) != 0) return false
        if (mapMarkerStyle != other.mapMarkerStyle) return false

        return true
    }
}
