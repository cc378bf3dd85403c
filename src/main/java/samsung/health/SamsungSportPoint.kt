/*
 * Route points of a run with optional section and batch numbers, where points default to an empty
 * list.
 */
package samsung.health

import com.google.gson.annotations.SerializedName

data class SamsungSportPoint(
    @SerializedName("points")
    val points: List<SamsungRoutePoint> = emptyList(),
    @SerializedName("section")
    val section: Int? = null,
    @SerializedName("batchId")
    val batchId: Int? = null,
)
