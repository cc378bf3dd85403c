/*
 * Gson request body tying a journey id to start and end POI ids and a request id. preRequestId
 * defaults to an empty string when the caller omits it.
 */
package com.ixrara.slytherin.data.net.bean

import com.google.gson.annotations.SerializedName

data class SubmitAiPlanningReq(
    @SerializedName("journey_id") val journeyId: String,
    @SerializedName("start_poi_id") val startPoiId: String,
    @SerializedName("end_poi_id") val endPoiId: String,
    @SerializedName("request_id") val requestId: String,
    @SerializedName("pre_request_id") val preRequestId: String = "",
)
