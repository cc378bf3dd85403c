/*
 * Gson request body that creates a custom event, by name, on one day index of a journey.
 */
package com.ixrara.slytherin.data.net.bean

import com.google.gson.annotations.SerializedName

data class EventCreateCustomRequest(
    @SerializedName("day_index") val dayIndex: Int = 0,
    @SerializedName("journey_id") val journeyId: String = "",
    @SerializedName("name") val name: String = "",
)
