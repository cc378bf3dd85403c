/*
 * Carries the state reported when the map centre changes: centre, radius, move source, visible
 * polygon, zoom data, scale and the user's position as a coordinate and a view point. It overrides
 * equals, hashCode and toString by hand so that the body properties screenPoiIds and screen are
 * included. The data-class generated versions would leave those two out because they are not
 * constructor parameters.
 */
package map.location

import android.graphics.Point
import map.model.XYLatLng

data class MapCenterChangedParams(
    val center: XYLatLng,
    val radius: Int,
    /** 地图移动来源 */
    val source: Int,
    val polygon: List<XYLatLng>,
    val zoomLevelChanged: Int,
    val zoomLevel: Double,
    val metersPerPoint: Double,
    val userCoordinate: XYLatLng,
    val userCoordinateViewPoint: Point?
) {
    /** 屏幕内的点位poi ids */
    val screenPoiIds: List<String>? = null

    /** 屏幕对应的地图中心点和半径 */
    var screen: Screen? = null

    /**
     * Doubles are compared with compareTo instead of ==, so NaN matches NaN and 0.0 differs from
     * -0.0, which agrees with the Double.hashCode values used in hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MapCenterChangedParams) return false
        return center == other.center &&
                radius == other.radius &&
                source == other.source &&
                polygon == other.polygon &&
                screenPoiIds == other.screenPoiIds &&
                zoomLevelChanged == other.zoomLevelChanged &&
                zoomLevel.compareTo(other.zoomLevel) == 0 &&
                screen == other.screen &&
                metersPerPoint.compareTo(other.metersPerPoint) == 0 &&
                userCoordinate == other.userCoordinate &&
                userCoordinateViewPoint == other.userCoordinateViewPoint
    }

    override fun hashCode(): Int {
        var result = center.hashCode()
        result = result * 31 + radius.hashCode()
        result = result * 31 + source.hashCode()
        result = result * 31 + polygon.hashCode()
        result = result * 31 + (screenPoiIds?.hashCode() ?: 0)
        result = result * 31 + zoomLevelChanged.hashCode()
        result = result * 31 + zoomLevel.hashCode()
        // screen is a var that feeds the hash, so assigning it after the object is stored in a
        // hash-based collection leaves it filed under its old hash.
        result = result * 31 + (screen?.hashCode() ?: 0)
        result = result * 31 + metersPerPoint.hashCode()
        result = result * 31 + userCoordinate.hashCode()
        result = result * 31 + (userCoordinateViewPoint?.hashCode() ?: 0)
        return result
    }

    /**
     * Unlike the generated version, this output also shows screenPoiIds and screen.
     */
    override fun toString(): String = "MapCenterChangedParams(" +
            "center=${center}, " +
            "radius=${radius}, " +
            "source=${source}, " +
            "polygon=${polygon}, " +
            "screenPoiIds=${screenPoiIds}, " +
            "zoomLevelChanged=${zoomLevelChanged}, " +
            "zoomLevel=${zoomLevel}, " +
            "screen=${screen}, " +
            "metersPerPoint=${metersPerPoint}, " +
            "userCoordinate=${userCoordinate}, " +
            "userCoordinateViewPoint=${userCoordinateViewPoint}" +
            ")"
}
