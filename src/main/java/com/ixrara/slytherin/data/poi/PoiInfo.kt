/*
 * Describes a point of interest as Gson reads it from JSON, with location, address, categories,
 * opening data and past check-ins; openState turns the numeric open flag into a display label.
 */
package com.ixrara.slytherin.data.poi

import com.google.gson.annotations.SerializedName
import com.ixrara.slytherin.data.net.bean.Location
import com.ixrara.slytherin.data.net.bean.PoliticalInfo

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor that Gson can call and any
 * key absent from the JSON keeps its default; the class is open so PoiDetailMore can extend it.
 */
open class PoiInfo(
    @SerializedName("inner_poi_id") var innerPoiId: String = "",

    @SerializedName("outer_poi_id") val outerPoiId: String = "",

    @SerializedName("name") var name: String = "",

    @SerializedName("poi_type") val poiType: Int = 0,

    @SerializedName("location") val location: Location = Location(),

    @SerializedName("address") val address: String = "",

    @SerializedName("political_info") val politicalInfo: List<PoliticalInfo> = emptyList<PoliticalInfo>(),

    @SerializedName("image") val image: String = "",

    @SerializedName("been_there") val beenThere: Boolean = false,

    @SerializedName("region_tag") val regionTag: String = "",

    @SerializedName("category") val category: List<Category> = emptyList<Category>(),

    @SerializedName("coordinate_type") val coordinateType: String = "",

    @SerializedName("update_time") val updateTime: String = "",

    @SerializedName("elevation") val elevation: Float = 0f,

    @SerializedName("original_name") val originalName: String = "",

    @SerializedName("open_time") val openTime: String = "",

    @SerializedName("extra_info") val extraInfo: String = "",

    @SerializedName("images") val images: List<String> = emptyList<String>(),

    @SerializedName("is_open") val isOpen: Int = 0,

    @SerializedName("opentime_list") val opentimeList: List<String> = mutableListOf<String>(),

    @SerializedName("poi_source") val poiSource: Int = 0,

    @SerializedName("rating") val rating: String = "",

    @SerializedName("tel") val tel: String = "",

    @SerializedName("additional_info") val additionalInfos: List<Additional> = mutableListOf<Additional>(),

    @SerializedName("website") val website: String = "",
    @SerializedName("timezone") val timezone: String = "",

    @SerializedName("poi_checkin_details") var checkinDetails: List<PoiCheckinDetail> = emptyList<PoiCheckinDetail>(),
) {

    // Returns the open-for-business label for isOpen 1, the closed label for 2, and null for
    // anything else, including the default 0, so a caller can skip the label when the state is
    // unknown.
    fun openState(): String? {
        return when (isOpen) {
            1 -> "营业中"
            2 -> "已打烊"
            else -> null
        }
    }
}
