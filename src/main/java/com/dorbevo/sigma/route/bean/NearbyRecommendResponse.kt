/*
 * Payload of getNearbyRecommend; recommend stays null when the reply omits that key.
 */
package com.dorbevo.sigma.route.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import app.jalvenor.JalveNorItem

@Keep
data class NearbyRecommendResponse(
    @SerializedName("recommend")
    val recommend: JalveNorItem? = null
)
