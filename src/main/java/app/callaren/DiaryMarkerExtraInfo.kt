/*
 * Carries extra data for a diary marker: four read-only strings set through the constructor, plus
 * two mutable nullable Long metrics that callers assign after construction. Equality and hashing
 * cover all six fields.
 */
package app.callaren

import com.google.gson.annotations.SerializedName

/**
 * The parameters only seed the same-named val properties. Each defaults to an empty string, so
 * DiaryMarkerExtraInfo(id = "x") leaves the other three strings empty.
 */
class DiaryMarkerExtraInfo(
    id:String="",
    type:String="",
    title:String="",
    markerText:String=""
) {

    @SerializedName("id")
    val id:String = id

    /**
     * The Kotlin name type maps to the JSON key markerType.
     */
    @SerializedName("markerType")
    val type:String = type

    @SerializedName("title")
    val title:String = title

    @SerializedName("markerText")
    val markerText: String = markerText

    /**
     * This and fastestPace are var so they can be filled in after construction. Each one left null
     * adds 0 to its step of the hash.
     */
    @SerializedName("longestDistance")
    var longestDistance: Long? = null

    @SerializedName("fastestPace")
    var fastestPace: Long? = null

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + markerText.hashCode()
        result = 31 * result + (longestDistance?.hashCode() ?: 0)
        result = 31 * result + (fastestPace?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DiaryMarkerExtraInfo(id=$id, type=$type, title=$title, markerText=$markerText, longestDistance=$longestDistance, fastestPace=$fastestPace)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DiaryMarkerExtraInfo) return false

        if (id != other.id) return false
        if (type != other.type) return false
        if (title != other.title) return false
        if (markerText != other.markerText) return false
        if (longestDistance != other.longestDistance) return false
        if (fastestPace != other.fastestPace) return false

        return true
    }
}
