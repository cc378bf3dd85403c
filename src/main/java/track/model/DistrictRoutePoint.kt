package track.model

/**
 * Unlike city and country points, carries no date, distance or new-item flag.
 */
data class DistrictRoutePoint(
    val districtName: String?, // 区县名称
    val districtCode: String?, // 区县 Code
    val lat: Double, // 经纬度
    val lng: Double, // 经纬度
    val trackCount: Int,
    val priority: Int,
)
