/*
 * Models one sport note as Gson reads it from JSON, with every field a nullable var that defaults
 * to null, so a missing key leaves null behind. A note can hold nested notes of the same type in
 * subNotes, plus flags and a group id that link duplicate notes. resolveZoneId picks which of the
 * two zone strings later time formatting uses, and SelsaRixDto.groupByMonth reads it together with
 * startTime to give each note a month label. equals, hashCode and toString each list all 21 fields
 * by hand, so a new field has to be added to all three.
 */
package app.data.dto

import app.config4.TimeZoneUtils
import com.google.gson.annotations.SerializedName
import marathon.MarathonEvent2

class SelsaRix {
    @SerializedName("noteId")
    var noteId: String? = null

    /**
     * Read from the JSON key "mood": Gson matches by the annotation string, so renaming the
     * property keeps parsing intact, but changing the string does not.
     */
    @SerializedName("mood")
    var emoji: String? = null

    /**
     * A null startTime makes SelsaRixDto.groupByMonth skip the note, because no month label is
     * built for it.
     */
    @SerializedName("startTime")
    var startTime: Long? = null

    @SerializedName("zoneId")
    var zoneId: String? = null

    @SerializedName("displayZoneId")
    var displayZoneId: String? = null

    @SerializedName("trackPic")
    var trackPic: SportsTrackPic? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("geoInfo")
    var geoInfo: GeoInfo? = null

    @SerializedName("marathonEvent")
    var marathonEvent: MarathonEvent2? = null

    @SerializedName("distance")
    var distance: Int? = null

    @SerializedName("duration")
    var duration: Int? = null

    @SerializedName("realDuration")
    var realDuration: Int? = null

    @SerializedName("avgSpeed")
    var avgSpeed: Int? = null

    @SerializedName("source")
    var source: Int? = null

    @SerializedName("status")
    var status: Int? = null

    @SerializedName("tags")
    var tags: List<String>? = null

    @SerializedName("duplicateNote")
    var duplicateNote: Boolean? = null

    @SerializedName("primaryDuplicateNote")
    var primaryDuplicateNote: Boolean? = null

    /**
     * Holds nested notes of this same type, so equals, hashCode and toString recurse through this
     * list.
     */
    @SerializedName("subNotes")
    var subNotes: List<SelsaRix>? = null

    @SerializedName("duplicateGroupId")
    var duplicateGroupId: String? = null

    @SerializedName("entityTags")
    var entityTags: List<EntityTags>? = null

    /**
     * Prefers the normalized displayZoneId and falls back to the normalized zoneId only when the
     * first result is null; returns null when both normalize to null.
     */
    fun resolveZoneId(): String? {
        return TimeZoneUtils.normalizeZoneId(displayZoneId) ?: TimeZoneUtils.normalizeZoneId(zoneId)
    }

    override fun toString(): String {
        return "SelsaRix(noteId=$noteId, emoji=$emoji, startTime=$startTime, zoneId=$zoneId, displayZoneId=$displayZoneId, trackPic=$trackPic, title=$title, geoInfo=$geoInfo, marathonEvent=$marathonEvent, distance=$distance, duration=$duration, realDuration=$realDuration, avgSpeed=$avgSpeed, source=$source, status=$status, tags=$tags, duplicateNote=$duplicateNote, primaryDuplicateNote=$primaryDuplicateNote, subNotes=$subNotes, duplicateGroupId=$duplicateGroupId, entityTags=$entityTags)"
    }

    /**
     * Value equality over all 21 fields in declaration order, returning at the first mismatch;
     * nested objects and lists use their own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SelsaRix) return false

        if (noteId != other.noteId) return false
        if (emoji != other.emoji) return false
        if (startTime != other.startTime) return false
        if (zoneId != other.zoneId) return false
        if (displayZoneId != other.displayZoneId) return false
        if (trackPic != other.trackPic) return false
        if (title != other.title) return false
        if (geoInfo != other.geoInfo) return false
        if (marathonEvent != other.marathonEvent) return false
        if (distance != other.distance) return false
        if (duration != other.duration) return false
        if (realDuration != other.realDuration) return false
        if (avgSpeed != other.avgSpeed) return false
        if (source != other.source) return false
        if (status != other.status) return false
        if (tags != other.tags) return false
        if (duplicateNote != other.duplicateNote) return false
        if (primaryDuplicateNote != other.primaryDuplicateNote) return false
        if (subNotes != other.subNotes) return false
        if (duplicateGroupId != other.duplicateGroupId) return false
        if (entityTags != other.entityTags) return false

        return true
    }

    /**
     * Folds the fields with a multiplier of 31, counts null as 0 and lets Int overflow wrap. For
     * example, if only noteId is set and its hash is h, the result is h·31^20. Every field is a
     * var, so changing one after the note is stored in a hash-based collection changes its hash.
     */
    override fun hashCode(): Int {
        var result = noteId?.hashCode() ?: 0
        result = 31 * result + (emoji?.hashCode() ?: 0)
        result = 31 * result + (startTime?.hashCode() ?: 0)
        result = 31 * result + (zoneId?.hashCode() ?: 0)
        result = 31 * result + (displayZoneId?.hashCode() ?: 0)
        result = 31 * result + (trackPic?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (geoInfo?.hashCode() ?: 0)
        result = 31 * result + (marathonEvent?.hashCode() ?: 0)
        result = 31 * result + (distance?.hashCode() ?: 0)
        result = 31 * result + (duration?.hashCode() ?: 0)
        result = 31 * result + (realDuration?.hashCode() ?: 0)
        result = 31 * result + (avgSpeed?.hashCode() ?: 0)
        result = 31 * result + (source?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (tags?.hashCode() ?: 0)
        result = 31 * result + (duplicateNote?.hashCode() ?: 0)
        result = 31 * result + (primaryDuplicateNote?.hashCode() ?: 0)
        result = 31 * result + (subNotes?.hashCode() ?: 0)
        result = 31 * result + (duplicateGroupId?.hashCode() ?: 0)
        result = 31 * result + (entityTags?.hashCode() ?: 0)
        return result
    }
}
