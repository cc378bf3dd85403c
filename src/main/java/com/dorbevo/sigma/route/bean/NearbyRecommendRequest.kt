/*
 * Request body for getNearbyRecommend, holding one required LatLonPoint under "location".
 */
package com.dorbevo.sigma.route.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class NearbyRecommendRequest(
  @SerializedName("location")
  val location: LatLonPoint
)
