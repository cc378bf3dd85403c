/*
 * Gson model of a map view: a type code, province and runway lists, a Location2 center, a zoom
 * level and a way count, all nullable.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class MapMemoryInfo(
    @SerializedName("type")
    val type: Int? = null,
    @SerializedName("provinceInfoList")
    val provinceInfoList: List<ProvinceInfo>? = null,
    @SerializedName("userRunways")
    val userRunways: List<UserRunway>? = null,
    @SerializedName("centerLocation")
    val centerLocation: Location2? = null,
    @SerializedName("zoomLevel")
    val zoomLevel: Float? = null,
    @SerializedName("totalWays")
    val totalWays: Int? = null
)
