/*
 * Gson-mapped paging and filter request: limit defaults to 20 and scene to 1, while cursorIndex,
 * the time range and the list filters stay null.
 */
package app.connect3

import com.google.gson.annotations.SerializedName

/**
 * withCascade is computed once at construction, so no sourceList or an empty one gives true and
 * listOf(2) gives false; copy(sourceList = ...) keeps the old withCascade instead of recomputing
 * it.
 */
data class SelsaRixRequest(
    @SerializedName("limit") val limit: Int = 20,
    @SerializedName("cursorIndex") val cursorIndex: String? = null,
    @SerializedName("sourceList") val sourceList: List<Int>? = null,
    @SerializedName("scene") val scene: Int? = 1,
    @SerializedName("cityCode") val cityCode: String? = "",
    @SerializedName("startTime") val startTime: Int? = null,
    @SerializedName("endTime") val endTime: Int? = null,
    @SerializedName("statusList") val statusList: List<Int>? = null,
    // Defaults to cascading only when no source filter is given
    @SerializedName("withCascade") val withCascade: Boolean? = sourceList == null || sourceList.isEmpty()
)
