/*
 * Carries the event_id returned when a custom event is created.
 */
package com.ixrara.slytherin.data.net.bean

import com.google.gson.annotations.SerializedName

data class EventCreateCustomResponse(
    @SerializedName("event_id")
    val eventId: String = ""
)
