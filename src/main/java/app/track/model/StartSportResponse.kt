/*
 * Gson model of the start-sport reply. It maps the JSON key "noteId" to trackId and "runingType"
 * to runningType. Gson matches the annotated names, not the property names.
 */
package app.track.model

import com.google.gson.annotations.SerializedName

class StartSportResponse {

    @SerializedName("noteId")
    val trackId: String? = null

    /**
     * If the key is absent, the initializer's 1 remains.
     */
    @SerializedName("runingType")
    val runningType: Int = 1

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StartSportResponse) return false
        if (trackId != other.trackId) return false
        if (runningType != other.runningType) return false
        return true
    }

    override fun hashCode(): Int {
        var result = trackId?.hashCode() ?: 0
        // For example, a null trackId with runningType 1 gives 31*0+1 = 1.
        result = 31 * result + runningType
        return result
    }

    override fun toString(): String {
        return "StartSportResponse(trackId=$trackId, runningType=$runningType)"
    }
}
