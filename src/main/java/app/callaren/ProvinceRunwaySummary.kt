/*
 * Describes one province in a runway summary: its name, code, a LocaPoint position and its runway
 * count. All fields are mutable and have no defaults.
 */
package app.callaren

import com.google.gson.annotations.SerializedName

data class ProvinceRunwaySummary(
    @SerializedName("provinceName") var provinceName: String,
    @SerializedName("provinceCode") var provinceCode: String,
    @SerializedName("locaPoint") var locaPoint: LocaPoint,
    @SerializedName("totalRunways") var totalRunways: Int,
)
