/*
 * Holds one shoe entry parsed by Gson. It carries its id, names, picture, tags, mileage and run
 * count, with most fields nullable.
 */
package app.school.dto

import com.google.gson.annotations.SerializedName

data class ShoesList(
    @SerializedName("shoesId")
    val shoesId: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("nickName")
    val nickName: String? = null,
    @SerializedName("picUrl")
    val picUrl: String? = null,
    @SerializedName("shoesTagList")
    val shoesTagList: List<Any> = emptyList(),
    @SerializedName("totalMileage")
    val totalMileage: Int? = null,
    @SerializedName("runTimes")
    val runTimes: Int? = null,
    @SerializedName("retireMileage")
    val retireMileage: Int? = null
)
