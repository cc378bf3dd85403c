/*
 * Models one heart-rate zone parsed by Gson: an English and a Chinese name, optional lower and
 * upper bounds, and a percentage. getHeartRateRange turns whichever bounds are present into
 * display text. equals, hashCode and toString cover all five fields, and every field is nullable,
 * so callers must handle absent names and bounds.
 */
package app.chart.model

import com.google.gson.annotations.SerializedName

class HeartRateZone {
    @SerializedName("zoneName")
    val zoneName: String? = null

    @SerializedName("zoneNameCn")
    val zoneNameCn: String? = null

    @SerializedName("minHeartRate")
    val minHeartRate: Int? = null

    @SerializedName("maxHeartRate")
    val maxHeartRate: Int? = null

    @SerializedName("percentage")
    val percentage: Int? = null

    /**
     * Picks the text by which bounds exist. Min 60 and max 120 give "60 - 120", only min 160 gives
     * "> 160", only max 100 gives "< 100", and neither gives an empty string. The both-bounds
     * branch must come first, or a full range would print as one bound.
     */
    fun getHeartRateRange(): String {
        return when {
            minHeartRate != null && maxHeartRate != null -> "$minHeartRate - $maxHeartRate"
            minHeartRate != null -> "> $minHeartRate"
            maxHeartRate != null -> "< $maxHeartRate"
            else -> ""
        }
    }

    override fun toString(): String {
        return "HeartRateZone(zoneName=$zoneName, zoneNameCn=$zoneNameCn, minHeartRate=$minHeartRate, maxHeartRate=$maxHeartRate, percentage=$percentage)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HeartRateZone) return false
        if (zoneName != other.zoneName) return false
        if (zoneNameCn != other.zoneNameCn) return false
        if (minHeartRate != other.minHeartRate) return false
        if (maxHeartRate != other.maxHeartRate) return false
        if (percentage != other.percentage) return false
        return true
    }

    override fun hashCode(): Int {
        var result = zoneName?.hashCode() ?: 0
        result = 31 * result + (zoneNameCn?.hashCode() ?: 0)
        result = 31 * result + (minHeartRate?.hashCode() ?: 0)
        result = 31 * result + (maxHeartRate?.hashCode() ?: 0)
        result = 31 * result + (percentage?.hashCode() ?: 0)
        return result
    }
}
