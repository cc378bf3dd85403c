/*
 * Request body pairing a journey id with its day plans; both start null.
 */
package com.ixrara.slytherin.data.net.bean

import com.google.gson.annotations.SerializedName

data class OrderRequest(
    @SerializedName("journey_id")
    var journeyId: String? = null,
    @SerializedName("plans")
    var plans: ArrayList<Plans>?= null
)
