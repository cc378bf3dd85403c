package com.ixrara.slytherin.data.net.bean

import com.google.gson.annotations.SerializedName

//导航数据
data class RouteDataResponse(@SerializedName("route_data") var routeData: List<RouteData> = emptyList())
