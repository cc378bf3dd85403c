/*
 * Groups the special points of one range as Gson reads them from "points". equals and hashCode
 * delegate to that list, so order matters and a null list hashes to 0.
 */
package app.chart.model

import com.google.gson.annotations.SerializedName

class RangeDto {
    @SerializedName("points")
    val points: List<SpecialPointDTO>? = null

    override fun toString(): String {
        return "RangeDTO(points=$points)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RangeDto) return false
        if (points != other.points) return false
        return true
    }

    override fun hashCode(): Int {
        return points?.hashCode() ?: 0
    }
}
