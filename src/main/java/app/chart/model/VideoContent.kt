/*
 * Carries a video URL, duration and thumbnail as Gson reads them, each left null when the JSON
 * omits it. equals compares all three fields, and hashCode folds them with the 31-multiplier
 * scheme in the same order, adding 0 for a null field.
 */
package app.chart.model

import com.google.gson.annotations.SerializedName

class VideoContent {
    @SerializedName("url")
    val url: String? = null

    @SerializedName("duration")
    val duration: Int? = null

    @SerializedName("thumbnail")
    val thumbnail: String? = null

    override fun toString(): String {
        return "VideoContent(url=$url, duration=$duration, thumbnail=$thumbnail)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoContent) return false
        if (url != other.url) return false
        if (duration != other.duration) return false
        if (thumbnail != other.thumbnail) return false
        return true
    }

    override fun hashCode(): Int {
        var result = url?.hashCode() ?: 0
        result = 31 * result + (duration?.hashCode() ?: 0)
        result = 31 * result + (thumbnail?.hashCode() ?: 0)
        return result
    }
}
