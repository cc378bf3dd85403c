/*
 * Pairs a map centre coordinate with an integer map radius.
 */
package map.location

import map.model.XYLatLng

data class Screen(
    /** 地图中心点的经纬度 */
    val mapCenter: XYLatLng,
    val mapRadius: Int
)
