/*
 * Request body for paging a user's journeys; defaults ask for page 0 holding 10 items.
 */
package com.ixrara.slytherin.data.net.bean

import com.google.gson.annotations.SerializedName

data class MyJourneyRequest(
    @SerializedName("user_id") val userId: String = "",
    @SerializedName("page_size") val pageSize: Int = 10,
    @SerializedName("page") val page: Int = 0,
    @SerializedName("is_ended") val isEnded: Boolean = false
)
