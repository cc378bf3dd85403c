/*
 * Gson body for one run upload, holding the sport id, start and end times, an indoor flag,
 * aggregated metrics, optional route points and exercise logs.
 */
package samsung.health

import com.google.gson.annotations.SerializedName

/**
 * activityType defaults to "running". sportPoint is nullable, but exerciseLogs must always be a
 * list, which may be empty.
 */
data class SamsungRunUploadRequest(
    @SerializedName("sportId")
    val sportId: String,
    @SerializedName("startTime")
    val startTime: Long,
    @SerializedName("endTime")
    val endTime: Long,
    @SerializedName("activityType")
    val activityType: String = "running",
    @SerializedName("isIndoor")
    val isIndoor: Boolean,
    @SerializedName("exerciseMetrics")
    val exerciseMetrics: SamsungExerciseMetrics,
    @SerializedName("sportPoint")
    val sportPoint: SamsungSportPoint?,
    @SerializedName("exerciseLogs")
    val exerciseLogs: List<SamsungExerciseLog>,
)
