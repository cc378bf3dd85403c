/*
 * Gson model of one itinerary event with start and end POIs and optional route and POI detail
 * data. Its helpers check the start coordinates and pick one POI, falling back to the other when a
 * location fails its check.
 */
package com.ixrara.slytherin.data.net.bean

import com.ixrara.slytherin.data.poi.PoiInfo
import com.google.gson.annotations.SerializedName

data class Event(
    @SerializedName("id") val id: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("event_type") val eventType: Int = 0,
    @SerializedName("route_transportation_type") val routeTransportationType: Int = 0,
    @SerializedName("binding_object_id") val bindingObjectId: String = "",
    @SerializedName("start_poi_info") var startPoiInfo: PoiInfo = PoiInfo(),
    @SerializedName("end_poi_info") val endPoiInfo: PoiInfo = PoiInfo(),
    @SerializedName("user_id") val userId: String = "",
    @SerializedName("note") val note: String = "",
    @SerializedName("start_time") val startTime: String = "",
    @SerializedName("end_time") val endTime: String = "",
    var transInfo: RouteData? = null,
    var poiDetailInfo: PoiInfo? = null
) {
    /**
     * True when either start coordinate is an empty string; Kotlin's infix `or` does not
     * short-circuit, so both sides are always read.
     */
    fun locationErr(): Boolean =
        startPoiInfo.location.latitude.isEmpty() or startPoiInfo.location.longitude.isEmpty()

    /**
     * The start POI is returned as it is, even if its own location also fails the check.
     */
    fun getEndPoiErrUseStart(): PoiInfo = if (endPoiInfo.location.locationErr()) startPoiInfo else endPoiInfo

    /**
     * Mirrors the method above, so when both locations fail, each method returns the other POI.
     */
    fun getStartPoiErrUseEnd(): PoiInfo = if (startPoiInfo.location.locationErr()) endPoiInfo else startPoiInfo
}
