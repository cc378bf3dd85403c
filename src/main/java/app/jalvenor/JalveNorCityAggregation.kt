/*
 * Holds one city's entry as Gson deserializes it: name, code, route count, coordinates and the map
 * zoom to use after a click.
 */
package app.jalvenor

import com.google.gson.annotations.SerializedName
import com.dorbevo.sigma.route.bean.JalveNorLocation

/**
 * Every property defaults to null, so Kotlin also generates a no-argument constructor.
 */
data class JalveNorCityAggregation(
    @SerializedName("cityName")
    val cityName: String? = null,           // 城市名
    @SerializedName("cityCode")
    val cityCode: String? = null,           // 城市编码
    @SerializedName("routeCount")
    val routeCount: Int? = null,            // 路书数量
    @SerializedName("location")
    val location: JalveNorLocation? = null, // 位置坐标
    @SerializedName("clickZoomLevel")
    val clickZoomLevel: Float? = null       // 点击后地图 zoom 级别
)
