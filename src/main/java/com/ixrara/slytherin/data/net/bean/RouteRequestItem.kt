/*
 * Gson-mapped request item naming an origin and destination POI id and an integer travel type.
 */
package com.ixrara.slytherin.data.net.bean

import com.google.gson.annotations.SerializedName

data class RouteRequestItem(
    @SerializedName("origin_poi_id") val startPoi: String,
    @SerializedName("destination_poi_id") val endPoiId: String,
    @SerializedName("travel_type") val travelType: Int,
)
