/*
 * Summarizes runs for one geographic area: type, code, name, a LocalPoint position, runway and run
 * counts, a preformatted first start time, total distance in meters, an optional image URL and a
 * new-area flag. Every field is read-only, and all except geoImgUrl have a non-null default.
 * equals and hashCode walk all ten fields in the same order, so a field added to one must also be
 * added to the other.
 */
package app.callaren

import com.google.gson.annotations.SerializedName

class GeoRunwaySummary {
    @SerializedName("geoType")
    val geoType: String = ""

    @SerializedName("geoCode")
    val geoCode: String = ""

    @SerializedName("geoName")
    val geoName: String = ""

    /**
     * Defaults to a fresh LocalPoint at 0.0, 0.0 with null time and altitude. Equality of this
     * field goes through LocalPoint.equals.
     */
    @SerializedName("locaPoint")
    val locaPoint: LocalPoint = LocalPoint()

    @SerializedName("totalRunways")
    val totalRunways: Int = 0

    @SerializedName("totalRuns")
    val totalRuns: Int = 0

    @SerializedName("firstStartTimeStr")
    val firstStartTimeStr: String = ""

    /**
     * Hashed with Long.hashCode, which XORs the high and low 32 bits. For 5000 the result is 5000,
     * and only values beyond the Int range mix in their upper bits.
     */
    @SerializedName("distanceMeters")
    val distanceMeters: Long = 0L

    /**
     * The Kotlin name geoImgUrl maps to the JSON key geoImageUrl, and null adds 0 to the hash.
     */
    @SerializedName("geoImageUrl")
    val geoImgUrl: String? = null

    @SerializedName("isNewAddGeo")
    val isNewAddGeo: Boolean = false

    override fun hashCode(): Int {
        var result = geoType.hashCode()
        result = 31 * result + geoCode.hashCode()
        result = 31 * result + geoName.hashCode()
        result = 31 * result + locaPoint.hashCode()
        result = 31 * result + totalRunways.hashCode()
        result = 31 * result + totalRuns.hashCode()
        result = 31 * result + firstStartTimeStr.hashCode()
        result = 31 * result + distanceMeters.hashCode()
        result = 31 * result + (geoImgUrl?.hashCode() ?: 0)
        // Boolean.hashCode gives 1231 for true and 1237 for false, so flipping the flag always
        // changes the hash.
        result = 31 * result + isNewAddGeo.hashCode()
        return result
    }

    override fun toString(): String {
        return "GeoRunwaySummary(geoType=$geoType, geoCode=$geoCode, geoName=$geoName, locaPoint=$locaPoint, totalRunways=$totalRunways, totalRuns=$totalRuns, firstStartTimeStr=$firstStartTimeStr, distanceMeters=$distanceMeters, geoImgUrl=$geoImgUrl, isNewAddGeo=$isNewAddGeo)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GeoRunwaySummary) return false

        if (geoType != other.geoType) return false
        if (geoCode != other.geoCode) return false
        if (geoName != other.geoName) return false
        if (locaPoint != other.locaPoint) return false
        if (totalRunways != other.totalRunways) return false
        if (totalRuns != other.totalRuns) return false
        if (firstStartTimeStr != other.firstStartTimeStr) return false
        if (distanceMeters != other.distanceMeters) return false
        if (geoImgUrl != other.geoImgUrl) return false
        if (isNewAddGeo != other.isNewAddGeo) return false

        return true
    }
}
