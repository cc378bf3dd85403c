/*
 * Gson wrapper whose single nullable field holds the mapMemoryInfo object.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class MonthlyReportResponse(
    @SerializedName("mapMemoryInfo")
    val mapMemoryInfo: MapMemoryInfo? = null
) {

}
