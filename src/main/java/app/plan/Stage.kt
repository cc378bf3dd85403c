/*
 * Describes one plan stage, with its training days and progress counts, as decoded by Gson. It
 * also has a helper that swaps in a new day list.
 */
package app.plan

import com.google.gson.annotations.SerializedName

/**
 * stageProgress is stored as sent; nothing here checks it against the completed and total session
 * counts.
 */
data class Stage(
    @SerializedName("stageIndex")
    val stageIndex: Int? = null,
    @SerializedName("label")
    val label: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("totalKm")
    val totalKm: Float? = null,
    @SerializedName("days")
    val days: List<TrainingDay>? = null,
    @SerializedName("stageProgress")
    val stageProgress: Float? = null,
    @SerializedName("stageCompletedSessions")
    val stageCompletedSessions: Int? = null,
    @SerializedName("stageTotalSessions")
    val stageTotalSessions: Int? = null,
) {
    /**
     * The helper is static so Java callers can use it. It returns a new Stage and leaves the given
     * one unchanged, and passing null clears the days.
     */
    companion object {
        /** Copy of the stage with its days replaced. */
        @JvmStatic
        fun copyWithDays(stage: Stage, days: List<TrainingDay>?): Stage {
            return stage.copy(days = days)
        }
    }
}
