/*
 * Carries a journey id with new start and end times for JSON; editRequestId is nullable but
 * defaults to empty.
 */
package com.ixrara.slytherin.data.net.bean

import com.google.gson.annotations.SerializedName

data class JourneyDetailTimeRequest(
    @SerializedName("id")
    val id: String,
    @SerializedName("start_time")
    val startTime: Long = 0,
    @SerializedName("end_time")
    val endTime: Long = 0,
    @SerializedName("edit_request_id")
    val editRequestId: String? = ""
)
