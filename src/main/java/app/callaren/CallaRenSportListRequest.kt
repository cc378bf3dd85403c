/*
 * Describes a sport-list query filtered by runwayId, cityCode or countryCode, and paged by a
 * cursor that starts at "0" with a limit of 20.
 */
package app.callaren

import com.google.gson.annotations.SerializedName

data class CallaRenSportListRequest(
    @SerializedName("runwayId") val runwayId: String? = null,
    @SerializedName("cityCode") val cityCode: String? = null,
    @SerializedName("countryCode") val countryCode: String? = null,
    @SerializedName("cursorIndex") val cursorIndex: String? = "0",
    @SerializedName("limit") val limit: Int = 20,
) {
    // Only the filter fields take part in equality; the paging fields do not.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The runtime classes are compared, so null or any other type yields false before the cast
        // below.
        if (javaClass != other?.javaClass) return false
        other as CallaRenSportListRequest
        if (runwayId != other.runwayId) return false
        if (cityCode != other.cityCode) return false
        if (countryCode != other.countryCode) return false
        return true
    }

    /**
     * hashCode mixes the same three fields with the 31 multiplier. For example, requests with
     * cursorIndex "0" and "40" but the same runwayId are equal and hash alike, so they act as one
     * map key.
     */
    override fun hashCode(): Int {
        var result = runwayId?.hashCode() ?: 0
        result = 31 * result + (cityCode?.hashCode() ?: 0)
        result = 31 * result + (countryCode?.hashCode() ?: 0)
        return result
    }
}
