package track.model

/**
 * Same fields as DistrictRoutePoint; name and code may both be null.
 */
data class ProvinceRoutePoint(
    val provinceName: String?, // 省份名称
    val provinceCode: String?, // 省份 Code
    val lat: Double, // 经纬度
    val lng: Double, // 经纬度
    val trackCount: Int,
    val priority: Int,
)
