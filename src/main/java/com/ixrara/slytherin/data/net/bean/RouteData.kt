/*
 * Holds one route leg parsed from JSON and formats it for display. travelType picks the icon pair
 * and the label: 0 to 3 each have their own, and any other value, including the default -3, falls
 * back to a generic icon and an empty label. Being Serializable, instances can be written with
 * Java serialization.
 */
package com.ixrara.slytherin.data.net.bean

import androidx.annotation.DrawableRes
import com.sellafen.slytherin.biz_common.R
import com.google.gson.annotations.SerializedName
import java.io.Serializable

//导航数据
data class RouteData(
    //路程距离
    @SerializedName("distance")
    var distance: Int = 0,
    //路程时长, 单位是秒
    @SerializedName("duration")
    var duration: Long = 0,
    //导航方式
    @SerializedName("travel_type")
    var travelType: Int = -3,
    @SerializedName("origin_poi_id")
    var originPoiId: String = "", //起点poiId
    @SerializedName("destination_poi_id")
    var destinationPoiId: String = "", //终点PoiId
    @SerializedName("paths")
    var paths: List<String> = emptyList(),
    @SerializedName("public_transit_info")
    val publicTransitInfo: TransitPublic? = null,
): Serializable {
    /**
     * Builds hour and minute text, dropping leftover seconds and any zero part; for example, 3720
     * seconds gives 1小时2分钟, while anything under 60 seconds gives an empty string.
     */
    fun durationStringChina(): String {
        if (duration < 0) return ""
        val hour = duration / 3600
        // Minutes come from what remains after whole hours: 3720 % 3600 = 120, and 120 / 60 = 2.
        val minute = duration % 3600 / 60
        val logSb = StringBuilder()
        if (hour > 0) {
            logSb.append("$hour").append("小时")
        }
        if (minute > 0) {
            logSb.append("$minute").append("分钟")
        }
        return logSb.toString()
    }

    @DrawableRes
    fun travelTypeIcon(): Int {
        return when (this.travelType) {
            0 -> R.drawable.icon_journey_transport_type_car
            1 -> R.drawable.icon_journey_transport_type_walk
            2 -> R.drawable.icon_journey_transport_type_byecle
            3 -> R.drawable.icon_transport_type_subway
            else -> R.drawable.icon_navi_arr
        }
    }

    /**
     * Uses the same mapping as travelTypeIcon but returns gray variants; unknown types share the
     * same fallback icon.
     */
    @DrawableRes
    fun travelTypeIconGray(): Int {
        return when (this.travelType) {
            0 -> R.drawable.icon_journey_transport_type_car_gray
            1 -> R.drawable.icon_journey_transport_type_walk_gray
            2 -> R.drawable.icon_journey_transport_type_byecle_gray
            3 -> R.drawable.icon_transport_type_subway_gray
            else -> R.drawable.icon_navi_arr
        }
    }

    fun travelTypeName(): String {
        return when (this.travelType) {
            0 -> "驾车"
            1 -> "步行"
            2 -> "骑行"
            3 -> "公共交通"
            else -> ""
        }
    }
}
