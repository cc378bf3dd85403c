/*
 * Describes one diary marker read from JSON: a type, three texts, a preformatted date string, an
 * image URL, an optional extraInfo string and a priority, all read-only. Equality and hashing
 * cover all eight fields in declaration order.
 */
package app.callaren

import com.google.gson.annotations.SerializedName

class DiaryMarkerInfo {
    /**
     * Several Kotlin names differ from their JSON keys: type reads markerType, date reads
     * formattedDate, imgUrl reads imageUrl and zIndex reads priority. A property can be renamed
     * without changing the JSON only while its SerializedName stays the same.
     */
    @SerializedName("markerType")
    val type: String=""

    @SerializedName("title")
    val title:String=""

    @SerializedName("subTitle")
    val subTitle: String=""

    @SerializedName("formattedDate")
    val date: String=""

    @SerializedName("imageUrl")
    val imgUrl:String=""

    @SerializedName("markerText")
    val markerText: String=""

    /**
     * This is the only nullable field, and a null value adds 0 to the hash.
     */
    @SerializedName("extraInfo")
    val extraInfo: String? = null

    /**
     * Starts at 1 rather than 0. Int.hashCode returns the value itself, so the last fold step is
     * 31 * result + 1 unless a different priority is set.
     */
    @SerializedName("priority")
    val zIndex: Int = 1

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + subTitle.hashCode()
        result = 31 * result + date.hashCode()
        result = 31 * result + imgUrl.hashCode()
        result = 31 * result + markerText.hashCode()
        result = 31 * result + (extraInfo?.hashCode() ?: 0)
        result = 31 * result + zIndex.hashCode()
        return result
    }

    override fun toString(): String {
        return "DiaryMarkerInfo(type=$type, title=$title, subTitle=$subTitle, date=$date, imgUrl=$imgUrl, markerText=$markerText, extraInfo=$extraInfo, zIndex=$zIndex)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DiaryMarkerInfo) return false

        if (type != other.type) return false
        if (title != other.title) return false
        if (subTitle != other.subTitle) return false
        if (date != other.date) return false
        if (imgUrl != other.imgUrl) return false
        if (markerText != other.markerText) return false
        if (extraInfo != other.extraInfo) return false
        if (zIndex != other.zIndex) return false

        return true
    }
}
