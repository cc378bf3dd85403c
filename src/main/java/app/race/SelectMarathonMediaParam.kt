package app.race

import com.google.gson.annotations.SerializedName

data class SelectMarathonMediaParam(
    @SerializedName("marathonId")
    var marathonId: Long = 0,
    @SerializedName("noteId")
    var noteId: String = "",
    @SerializedName("type")
    var type: Int = 0
) {
    /** The media type whose value matches [type], or null if none does. */
    val selectMediaType: RaceType?
        get() = RaceType.values().find {
            // This is recomputed on every read, so it follows later assignments to the mutable
            // type.
            it.value == this.type
        }
}
