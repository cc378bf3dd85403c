/*
 * Sums up runs as start and end timestamps, a distance and a run count, all nullable and
 * defaulting to null.
 */
package app.school3

import com.google.gson.annotations.SerializedName

data class RunInfo (
    @SerializedName("runEndTime")
    val runEndTime: Long? = null,

    @SerializedName("runStartTime")
    val runStartTime: Long? = null,

    @SerializedName("distance")
    val distance: Long? = null,

    @SerializedName("totalRuns")
    val totalRuns: Int? = null
)
