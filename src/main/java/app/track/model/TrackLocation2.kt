/*
 * Gson model of a track's placement, made of five GisPoints: centre, start, end, leftTop and
 * rightTop. Only center, startGis and endGis are readable from outside. The two corner points take
 * part only in equals, hashCode and toString. Equality and hashing delegate to GisPoint for each
 * point.
 */
package app.track.model

import com.dorbevo.sigma.run.repository.GisPoint
import com.google.gson.annotations.SerializedName

class TrackLocation2 {

    @SerializedName("center")
    val center: GisPoint? = null

    @SerializedName("endGis")
    val endGis: GisPoint? = null

    @SerializedName("leftTop")
    private val leftTop: GisPoint? = null

    @SerializedName("rightTop")
    private val rightTop: GisPoint? = null

    @SerializedName("startGis")
    val startGis: GisPoint? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TrackLocation2) return false
        // Each point is compared with GisPoint's own equals, and null equals only null.
        if (center != other.center) return false
        if (endGis != other.endGis) return false
        if (leftTop != other.leftTop) return false
        if (rightTop != other.rightTop) return false
        if (startGis != other.startGis) return false
        return true
    }

    /**
     * Null points contribute 0, so an instance with all five points null hashes to 0.
     */
    override fun hashCode(): Int {
        var result = center?.hashCode() ?: 0
        result = 31 * result + (endGis?.hashCode() ?: 0)
        result = 31 * result + (leftTop?.hashCode() ?: 0)
        result = 31 * result + (rightTop?.hashCode() ?: 0)
        result = 31 * result + (startGis?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // The output is labelled TrackLocation, not TrackLocation2, so log searches should use
        // that label.
        return "TrackLocation(center=$center, endGis=$endGis, leftTop=$leftTop, rightTop=$rightTop, startGis=$startGis)"
    }
}
