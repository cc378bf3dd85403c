/*
 * Carries an image URL with its width and height as Gson maps them from JSON. All three fields are
 * nullable, since a payload may omit any of them.
 */
package app.chart.model

import com.google.gson.annotations.SerializedName

class ImageContent {
    @SerializedName("url")
    val url: String? = null

    @SerializedName("width")
    val width: Int? = null

    @SerializedName("height")
    val height: Int? = null

    override fun toString(): String {
        return "ImageContent(url=$url, width=$width, height=$height)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImageContent) return false
        if (url != other.url) return false
        if (width != other.width) return false
        if (height != other.height) return false
        return true
    }

    /**
     * Combines the three fields with the 31-multiplier scheme in the order equals compares them,
     * using 0 for a null field.
     */
    override fun hashCode(): Int {
        var result = url?.hashCode() ?: 0
        result = 31 * result + (width?.hashCode() ?: 0)
        result = 31 * result + (height?.hashCode() ?: 0)
        return result
    }
}
