/*
 * Wraps the zone list Gson reads under "zones". equals and hashCode delegate to the list, so two
 * wrappers match when their zones match in order, and a null list hashes to 0.
 */
package app.chart.model

import com.google.gson.annotations.SerializedName

class HeartRateZones {
    @SerializedName("zones")
    val zones: List<HeartRateZone>? = null

    override fun toString(): String {
        return "HeartRateZones(zones=$zones)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HeartRateZones) return false
        if (zones != other.zones) return false
        return true
    }

    override fun hashCode(): Int {
        return zones?.hashCode() ?: 0
    }
}
