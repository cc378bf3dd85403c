/*
 * Holds the journey id, a required String with no default.
 */
package com.ixrara.slytherin.data.net.bean

import com.google.gson.annotations.SerializedName

data class AddPanelCreateResponse(
    @SerializedName("journey_id") val journeyId: String
)
