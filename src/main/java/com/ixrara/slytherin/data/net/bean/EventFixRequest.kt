/*
 * Mutable bean holding an event's journey and event ids, name, note, images, start and end times
 * as strings, and day index.
 */
package com.ixrara.slytherin.data.net.bean

import com.ixrara.slytherin.data.poi.PoiInfo
import com.google.gson.annotations.SerializedName

/**
 * routType has no default and must always be given; type, isTransportation, poiInfo and dayPlan
 * have no SerializedName, so Gson uses their property names.
 */
data class EventFixRequest(
    @SerializedName("route_transportation_type")
    var routType: Int,
    @SerializedName("journey_id")
    var journeyId: String = "",
    @SerializedName("image_list")
    var imageList: List<String>? = null,
    @SerializedName("name")
    var name: String = "",
    @SerializedName("event_id")
    var eventId: String = "",
    @SerializedName("note")
    var note: String = "",
    @SerializedName("start_time")
    var startTime: String = "",
    @SerializedName("end_time")
    var endTime: String = "",
    @SerializedName("day_index")
    var dayIndex: Int = 0,

    var type: Int = 0,
    var isTransportation: Boolean = false,
    var poiInfo: PoiInfo? = null,
    var dayPlan: List<EventDayPlan>? = null,
)
