/*
 * Holds one snapshot of a running session as a data object: identifiers, distance, duration, pace,
 * cadence, calories, lap and range figures, voice and feature switches, and an optional position.
 * Gson maps it to JSON keys fixed by the SerializedName annotations.
 */
package app.running

import com.google.gson.annotations.SerializedName

/**
 * Each JSON key is set by its annotation, so renaming a Kotlin property keeps the key unchanged.
 * Only noteId, the three feature switches, speaker and locationPoint are nullable.
 */
data class RealtimeRunningRequest(
    @SerializedName("reportId") val reportId: String,
    @SerializedName("forcePlay") val forcePlay: Boolean,
    @SerializedName("noteId") val noteId: String?,
    @SerializedName("type") val type: String,
    @SerializedName("distance") val distance: Int,
    @SerializedName("duration") val duration: Int,
    @SerializedName("realtimePace") val realtimePace: Int,
    @SerializedName("realtimeCadence") val realtimeCadence: Int,
    @SerializedName("calories") val calories: Int,
    @SerializedName("lapPace") val lapPace: Int,
    @SerializedName("lapPacePbInvalid") val lapPacePbInvalid: Boolean,
    @SerializedName("paceFastest") val paceFastest: Int,
    @SerializedName("paceSlowest") val paceSlowest: Int,
    @SerializedName("cadenceFastest") val cadenceFastest: Int,
    @SerializedName("cadenceSlowest") val cadenceSlowest: Int,
    @SerializedName("voiceEnabled") val voiceEnabled: Boolean,
    @SerializedName("stateAwarenessEnabled") val stateAwarenessEnabled: Boolean?,
    @SerializedName("poiInfoEnabled") val poiInfoEnabled: Boolean?,
    @SerializedName("runningKnowledgeEnabled") val runningKnowledgeEnabled: Boolean?,
    @SerializedName("speaker") val speaker: String?,
    @SerializedName("locationPoint") val locationPoint: LocationPoint?
) {
    /**
     * All four fields are non-null, so a missing position is expressed by a null locationPoint.
     */
    data class LocationPoint(
        @SerializedName("longitude") val longitude: Double,
        @SerializedName("latitude") val latitude: Double,
        @SerializedName("locatetime") val locatetime: Long,
        @SerializedName("altitude") val altitude: Double
    )
}
