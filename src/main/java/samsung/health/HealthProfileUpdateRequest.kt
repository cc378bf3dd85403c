/*
 * Gson request body that wraps the health metric list under healthDataList.
 */
package samsung.health

import com.google.gson.annotations.SerializedName

data class HealthProfileUpdateRequest(
    @SerializedName("healthDataList") private val healthDataList: List<SamsungHealthMetricItem>
)
