/*
 * Holds the cancelled flag read from the JSON key cancelled.
 */
package com.ixrara.slytherin.data.net.bean

import com.google.gson.annotations.SerializedName

data class CancelAiPlanningResp(
    @SerializedName("cancelled") val cancelled: Boolean
)
