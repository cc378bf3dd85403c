/*
 * Gson-mapped province record with nullable fields; provinceCode is read from the JSON key
 * "privicenCode", and only cityInfoList is public.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ProvinceInfo(
    @SerializedName("provinceName")
    private val provinceName: String?,
    @SerializedName("privicenCode")
    private val provinceCode: String?,
    @SerializedName("cityInfoList")
    val cityInfoList: List<CityInfo?>?,
    @SerializedName("nation")
    private val nation: String?,
    @SerializedName("nationCode")
    private val nationCode: Int?
)
