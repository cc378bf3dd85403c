/*
 * Location record of five nullable strings (province, city, cityCode, area and address), each null
 * by default.
 */
package app.data.dto

import com.google.gson.annotations.SerializedName

data class GeoInfo(
    @SerializedName("province") val province: String? = null,
    @SerializedName("city") val city: String? = null,
    @SerializedName("cityCode") val cityCode: String? = null,
    @SerializedName("area") val area: String? = null,
    @SerializedName("address") val address: String? = null
)
