/*
 * Wraps one nullable list of FencePoint values. Equality and hashing defer to the list, which
 * compares elements in order through their own equals and hashCode.
 */
package app.callaren

import app.school.FencePoint
import com.google.gson.annotations.SerializedName

class CountryFenceRing {
    @SerializedName("points")
    val points: List<FencePoint>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CountryFenceRing) return false

        if (points != other.points) return false

        return true
    }

    override fun hashCode(): Int {
        // A null list hashes to 0.
        return points?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "CountryFenceRing(points=$points)"
    }
}
