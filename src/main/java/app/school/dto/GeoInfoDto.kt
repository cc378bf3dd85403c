/*
 * Gson-mapped location record. All five string fields default to null, so a missing JSON key
 * leaves that field null.
 */
package app.school.dto

import com.google.gson.annotations.SerializedName

data class GeoInfoDto(
    @SerializedName("province") val province: String? = null,
    @SerializedName("city") val city: String? = null,
    @SerializedName("cityCode") val cityCode: String? = null,
    @SerializedName("area") val area: String? = null,
    @SerializedName("address") val address: String? = null
) {
    override fun toString(): String = """GeoInfo(province=$province, city=$city, cityCode=$cityCode, area=$area, address=$address)"""
}
