/*
 * Gson-mapped run-plan context for a running session, with nullable plan fields and two target
 * limits that default to 0.
 */
package app.cache2

import com.google.gson.annotations.SerializedName

data class RunTypeSessionInfo(
    @SerializedName("scene") val scene: String? = null,
    @SerializedName("plan_title") val planTitle: String? = null,
    //跑步信息
    @SerializedName("plan_distance") val planDistanceKm: Float? = null,
    @SerializedName("day_id") val dayId: String? = null,
    @SerializedName("plan_id") val planId: String? = null,
    @SerializedName("target_type") val targetType: String? = null,
    // 不传或 0 表示无目标
    @SerializedName("target_distance_meters") val targetDistanceMeters: Long = 0L,
    @SerializedName("target_duration_seconds") val targetDurationSeconds: Long = 0L,
) {
    /**
     * True only when every field holds its default. Blank strings also count as empty, so scene =
     * "  " with everything else unset still returns true.
     */
    fun isEmpty() = (scene.isNullOrBlank() && planTitle.isNullOrBlank() && planDistanceKm == null && dayId.isNullOrBlank() && planId.isNullOrBlank() &&
            targetType.isNullOrBlank() && targetDistanceMeters == 0L && targetDurationSeconds == 0L)
}
