/*
 * Holds the event id list, which is empty when the class is constructed without one.
 */
package com.ixrara.slytherin.data.net.bean

import com.google.gson.annotations.SerializedName

data class AddPanelAddResponse(
    @SerializedName("event_ids") val eventIds: List<String> = emptyList()
)
