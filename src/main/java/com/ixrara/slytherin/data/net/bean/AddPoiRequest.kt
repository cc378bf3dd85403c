/*
 * Mutable holder for a journey id, POI ids and a day index; poiIds defaults to null and dayIndex
 * to -1.
 */
package com.ixrara.slytherin.data.net.bean

import com.google.gson.annotations.SerializedName

data class AddPoiRequest constructor(
    @SerializedName("journey_id") var journeyId: String = "",
    @SerializedName("poi_ids") var poiIds: List<String>? = null,
    @SerializedName("day_index") var dayIndex: Int = -1
)
