/*
 * Carries a journey id, a day index and a POI id list under SerializedName JSON keys.
 */
package com.ixrara.slytherin.data.net.bean

import com.google.gson.annotations.SerializedName

data class AddPanelAddRequest(
    @SerializedName("day_index") val dayIndex: Int,
    @SerializedName("poi_ids") val poiIds: List<String> = emptyList(),
    @SerializedName("journey_id") val journeyId: String,
)
