/*
 * Request body, serialized by Gson under the snake_case keys shown, that confirms a journey's day
 * plans by sending, for each day, its index and its events reduced to id and route transportation
 * type.
 */
package com.ixrara.slytherin.data.net.bean

import com.google.gson.annotations.SerializedName

data class ConfirmAiPlanningResultReq(
    @SerializedName("journey_id") val journeyId: String,
    @SerializedName("plans") val dayPlans: List<DayPlanSimplifyParam>
) {
    companion object

    data class DayPlanSimplifyParam(
        @SerializedName("day_index") val dayIndex: Int = 0,
        @SerializedName("events") val eventList: List<EventSimplifyParam> = listOf()
    )

    data class EventSimplifyParam(
        @SerializedName("id") val id: String = "",
        @SerializedName("route_transportation_type") val routeTransportationType: Int = 0
    )
}
