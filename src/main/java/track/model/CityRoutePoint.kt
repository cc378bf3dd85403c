/*
 * Immutable record of one city point on a route, with coordinates, track count and priority; date,
 * distance and isNewItem have defaults.
 */
package track.model

data class CityRoutePoint(
    val cityName: String?, // 城市名称
    val cityCode: String?, // 城市 Code
    val lat: Double, // 经纬度
    val lng: Double, // 经纬度
    val trackCount: Int,
    val priority: Int,
    val date:String="",
    val distance:Long=0,
    val isNewItem: Boolean=false,
)
