/*
 * Carries the request id under the JSON key request_id.
 */
package com.ixrara.slytherin.data.net.bean

import com.google.gson.annotations.SerializedName

data class CancelAiPlanningReq(
    @SerializedName("request_id") val requestId: String
)
