/*
 * Gson-mapped holder for a journey id, an optional list of event ids and a day index, using
 * snake_case JSON keys.
 */
package com.sellafen.slytherin.biz_common.bean

import com.google.gson.annotations.SerializedName

data class MoveEventRequest(

    @SerializedName("journey_id")
    var journeyId: String = "",

    @SerializedName("event_ids")
    var eventIds: List<String>? = null,

    @SerializedName("day_index")
    var dayIndex: Int = 0

)
