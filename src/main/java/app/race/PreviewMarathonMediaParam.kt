package app.race

import com.google.gson.annotations.SerializedName

/**
 * The fields are vars, so previewMediaType reflects the current type on each read.
 */
data class PreviewMarathonMediaParam(
    @SerializedName("marathonId")
    var marathonId: Long = 0,
    @SerializedName("type")
    var type: Int = 0,
    @SerializedName("url")
    var url: String = "",
    @SerializedName("noteId")
    var noteId: String? = null
) {
    /** The media kind whose value matches [type], or null if none does. */
    val previewMediaType: RaceKind?
        get() = RaceKind.values().find {
            it.value == this.type
        }
}
