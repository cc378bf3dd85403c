/*
 * Immutable record of one country point on a route; isChina and the nullable flagUrl have no
 * defaults, so every caller must pass them.
 */
package track.model

data class CountryRoutePoint(
    val isChina: Boolean,
    val countryName: String?, // 国家名称
    val countryCode: String?, // 国家 Code
    val lat: Double, // 经纬度
    val lng: Double, // 经纬度
    val trackCount: Int,
    val priority: Int,
    val date:String="",
    val distance:Long=0,
    val flagUrl:String?,
    val isNewItem: Boolean=false,
)
