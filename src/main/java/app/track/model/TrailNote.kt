/*
 * Gson model of one track note and its statistics. It nests a CoverPic and a TrackLocation2, so
 * equality, hashing and printing recurse into them. Most statistics are nullable Ints, so a
 * missing key stays null and can be told apart from 0. endTime, startTime, pointCount and status
 * are non-null and default to 0 when absent. Private fields are read only by equals, hashCode and
 * toString, so a new field must be added to all three.
 */
package app.track.model

import com.google.gson.annotations.SerializedName

class TrailNote {

    /**
     * Nullable, so a missing avgSpeed stays null rather than becoming 0.
     */
    @SerializedName("avgSpeed")
    val avgSpeed: Int? = null

    @SerializedName("calories")
    val calories: Int? = null

    @SerializedName("cityCode")
    private val cityCode: String? = null

    @SerializedName("cityName")
    private val cityName: String? = null

    @SerializedName("content")
    private val content: String? = null

    @SerializedName("coverPic")
    private val coverPic: CoverPic? = null

    @SerializedName("distance")
    val distance: Int? = null

    /**
     * Deserialized independently of distance, and the two are compared separately in equals.
     */
    @SerializedName("displayDistance")
    val displayDistance: Int? = null

    @SerializedName("duration")
    val duration: Int? = null

    /**
     * A missing key leaves 0L, because the class's initializers run before Gson fills the fields.
     */
    @SerializedName("endTime")
    private val endTime: Long = 0L

    @SerializedName("fastestSpeed")
    private val fastestSpeed: Int? = null

    @SerializedName("followNoteId")
    private val followNoteId: String? = null

    @SerializedName("noteId")
    val noteId: String? = null

    @SerializedName("pointCount")
    private val pointCount: Int = 0

    @SerializedName("startTime")
    private val startTime: Long = 0L

    @SerializedName("status")
    private val status: Int = 0

    @SerializedName("title")
    val title: String? = null

    /**
     * Nested object; its equality covers all five GisPoints.
     */
    @SerializedName("trackLocation")
    val trackLocation: TrackLocation2? = null

    @SerializedName("avgStepFrequency")
    val avgStepFrequency: Int? = null

    @SerializedName("totalAscent")
    val totalAscent: Int? = null

    @SerializedName("mood")
    val mood: String? = null

    /**
     * Compares all twenty-one fields in declaration order. Nullable Ints compare by value, so null
     * differs from 0.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TrailNote) return false
        if (avgSpeed != other.avgSpeed) return false
        if (calories != other.calories) return false
        if (cityCode != other.cityCode) return false
        if (cityName != other.cityName) return false
        if (content != other.content) return false
        // Uses CoverPic's five-field equality, not identity.
        if (coverPic != other.coverPic) return false
        if (distance != other.distance) return false
        if (displayDistance != other.displayDistance) return false
        if (duration != other.duration) return false
        if (endTime != other.endTime) return false
        if (fastestSpeed != other.fastestSpeed) return false
        if (followNoteId != other.followNoteId) return false
        if (noteId != other.noteId) return false
        if (pointCount != other.pointCount) return false
        if (startTime != other.startTime) return false
        if (status != other.status) return false
        if (title != other.title) return false
        if (trackLocation != other.trackLocation) return false
        if (avgStepFrequency != other.avgStepFrequency) return false
        if (totalAscent != other.totalAscent) return false
        if (mood != other.mood) return false
        return true
    }

    override fun hashCode(): Int {
        // Null Ints contribute 0. avgSpeed null and avgSpeed 0 are unequal but hash the same,
        // which is allowed because only equal objects must hash alike.
        var result = avgSpeed ?: 0
        result = 31 * result + (calories ?: 0)
        result = 31 * result + (cityCode?.hashCode() ?: 0)
        result = 31 * result + (cityName?.hashCode() ?: 0)
        result = 31 * result + (content?.hashCode() ?: 0)
        result = 31 * result + (coverPic?.hashCode() ?: 0)
        result = 31 * result + (distance ?: 0)
        result = 31 * result + (displayDistance ?: 0)
        result = 31 * result + (duration ?: 0)
        // Long.hashCode folds the high 32 bits into the low 32 bits with xor. For example, endTime
        // 0 contributes 0.
        result = 31 * result + endTime.hashCode()
        result = 31 * result + (fastestSpeed ?: 0)
        result = 31 * result + (followNoteId?.hashCode() ?: 0)
        result = 31 * result + (noteId?.hashCode() ?: 0)
        result = 31 * result + pointCount
        result = 31 * result + startTime.hashCode()
        result = 31 * result + status
        result = 31 * result + (title?.hashCode() ?: 0)
        // Recurses into TrackLocation2.hashCode, which stays consistent with its equals.
        result = 31 * result + (trackLocation?.hashCode() ?: 0)
        result = 31 * result + (avgStepFrequency ?: 0)
        result = 31 * result + (totalAscent ?: 0)
        result = 31 * result + (mood?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Nested objects print through their own toString, so coverPic appears as CoverPic(...)
        // and trackLocation as TrackLocation(...).
        return "TrailNote(avgSpeed=$avgSpeed, calories=$calories, cityCode=$cityCode, cityName=$cityName, content=$content, coverPic=$coverPic, distance=$distance, displayDistance=$displayDistance, duration=$duration, endTime=$endTime, fastestSpeed=$fastestSpeed, followNoteId=$followNoteId, noteId=$noteId, pointCount=$pointCount, startTime=$startTime, status=$status, title=$title, trackLocation=$trackLocation, avgStepFrequency=$avgStepFrequency, totalAscent=$totalAscent, mood=$mood)"
    }
}
