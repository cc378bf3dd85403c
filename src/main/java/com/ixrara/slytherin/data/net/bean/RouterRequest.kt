/*
 * Gson request body wrapping route items plus a real_time integer, defaulting to an empty list and
 * zero.
 */
package com.ixrara.slytherin.data.net.bean

import com.google.gson.annotations.SerializedName

data class RouterRequest(
    @SerializedName("route_request") val routeRequest: List<RouteRequestItem> = emptyList(),
    @SerializedName("real_time") val realTime: Int = 0
)
