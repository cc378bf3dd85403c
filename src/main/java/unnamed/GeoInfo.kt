/*
 * Gson model describing a place from nation down to area and street address. Every field is a
 * nullable String, codes included, so absent JSON keys stay null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class GeoInfo(
    @SerializedName("province")
    val province: String? = null,
    @SerializedName("city")
    val city: String? = null,
    @SerializedName("cityCode")
    val cityCode: String? = null,
    @SerializedName("area")
    val area: String? = null,
    @SerializedName("address")
    val address: String? = null,
    @SerializedName("priorityAddress")
    val priorityAddress: String? = null,
    @SerializedName("nationCode")
    val nationCode: String? = null,
    @SerializedName("nation")
    val nation: String? = null
)
