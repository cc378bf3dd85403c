/*
 * Request body for a traffic leg from a start to an end point of interest on one journey day.
 */
package com.ixrara.slytherin.data.net.bean

import com.google.gson.annotations.SerializedName

/**
 * Unless set, day_index is -1, ids are empty, transporation_type is 1, and the remaining fields
 * are null.
 */
data class EventCreateTrafficRequest(
    @SerializedName("day_index")
    val dayIndex: Int = -1,

    @SerializedName("journey_id")
    val journeyId: String = "",

    @SerializedName("description")
    val description: String? = null,

    @SerializedName("start_poi_id")
    val startPoiId: String = "",

    @SerializedName("end_poi_id")
    val endPoiId: String = "",

    @SerializedName("transporation_type")
    val transporationType: Int = 1,

    @SerializedName("start_time")
    val startTime: Long? = null,

    @SerializedName("end_time")
    val endTime: Long? = null,

    @SerializedName("event_id")
    val eventId: String? = null,
)
