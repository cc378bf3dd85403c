/*
 * Holds one track picture URL read from the JSON key "picUrl"; equality and hash depend on that
 * URL alone, so two instances with null URLs are equal and both hash to 0.
 */
package app.data.dto

import com.google.gson.annotations.SerializedName

class SportsTrackPic {
    @SerializedName("picUrl")
    val picUrl: String? = null

    override fun toString(): String {
        return "SportsTrackPic(picUrl=$picUrl)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SportsTrackPic) return false

        if (picUrl != other.picUrl) return false

        return true
    }

    override fun hashCode(): Int {
        return picUrl?.hashCode() ?: 0
    }
}
