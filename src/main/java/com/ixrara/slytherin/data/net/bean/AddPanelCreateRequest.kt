/*
 * Carries the creation source, POI ids, day count and timezone under SerializedName JSON keys.
 */
package com.ixrara.slytherin.data.net.bean

import com.google.gson.annotations.SerializedName

data class AddPanelCreateRequest(
    @SerializedName("create_source") val createSource: Int,
    @SerializedName("poi_ids") val poiIds: List<String> = emptyList(),
    @SerializedName("planned_poi_ids") val plannedPoiIds: Map<String, List<String>> = emptyMap(),
    @SerializedName("days") val days: Int,
    @SerializedName("timezone") val timezone: String,
)
