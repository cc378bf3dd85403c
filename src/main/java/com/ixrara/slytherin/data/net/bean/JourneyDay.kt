package com.ixrara.slytherin.data.net.bean

import com.google.gson.annotations.SerializedName
import com.ixrara.slytherin.data.poi.PoiInfo

/**
 * One day of a parsed link's journey: its day number (1 for the first) and the POIs planned for it,
 * in order.
 */
data class JourneyDay(
    @SerializedName("day") val day: Int = 0,
    @SerializedName("pois") val pois: List<PoiInfo> = listOf(),
)
