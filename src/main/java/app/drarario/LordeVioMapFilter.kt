/*
 * Decides how route cards are ordered and badged around one selected route. It removes the
 * selected route from a list and re-appends it, copies its badge data onto the entry with the same
 * id, and clears recommend markers from other entries. The selected route and its track-point
 * bounding box are set once, at construction. hasLocationInView uses the cached box for a quick
 * reject before it checks each track point against the viewport from boundsProvider. So the result
 * of filterRoutes changes as the visible map area moves.
 */
package app.drarario

import app.jalvenor.JalveNorItem
import com.dorbevo.sigma.route.bean.JalveNorLocation
import map.model.XYLatLngBounds

// 地图筛选规则（范围判断 / 选中合并）
internal class LordeVioMapFilter(
    private val boundsProvider: () -> XYLatLngBounds?,
    jalveNor: JalveNorItem?,
) {
    /**
     * Kept only when the item has a non-empty id; when null, every merge and filter method returns
     * its input unchanged.
     */
    var selectedRoute: JalveNorItem? = jalveNor?.takeIf { !it.jalveNorId.isNullOrEmpty() }
    /**
     * Computed once from the initial route; assigning selectedRoute later does not recompute these
     * bounds.
     */
    internal var bounds: LatLngBox? = selectedRoute?.mapData?.trackPoints.computeBounds()
    var isLocked = false
    /**
     * When true, filterRoutes drops the selected route and never re-appends it.
     */
    var isFilterEnabled = false
    var isExpanded = false

    /**
     * Returns the input list itself when the route has no id, no badge tip, or no matching item;
     * otherwise it returns a new list in which only the matching item is replaced.
     */
    fun mergeSelected(items: List<JalveNorItem>): List<JalveNorItem> {
        val route = selectedRoute ?: return items
        val routeId = route.jalveNorId ?: return items
        val badgeTip = route.badgeTip
        if (badgeTip.isNullOrEmpty()) return items
        if (items.none { it.jalveNorId == routeId }) return items
        return items.map { item -> if (item.jalveNorId == routeId) updateIfSelected(item) else item }
    }

    /**
     * Copies recommendType and badgeTip from the selected route onto the item with the same id,
     * only when the route's badgeTip is non-empty.
     */
    fun updateIfSelected(item: JalveNorItem): JalveNorItem {
        val route = selectedRoute ?: return item
        val routeId = route.jalveNorId ?: return item
        val badgeTip = route.badgeTip
        if (badgeTip.isNullOrEmpty()) return item
        if (item.jalveNorId != routeId) return item
        return item.copy(
            recommendType = route.recommendType,
            badgeTip = badgeTip
        )
    }

    /**
     * For the selected item it applies updateIfSelected, then also syncs detail.badgeContent from
     * the route when it differs.
     */
    fun adjustRoute(item: JalveNorItem): JalveNorItem {
        val selectedId = selectedRoute?.jalveNorId
        if (selectedId != null && item.jalveNorId == selectedId) {
            val updated = updateIfSelected(item)
            val selectedBadge = selectedRoute?.detail?.badgeContent
            if (selectedBadge.isNullOrEmpty()) return updated
            val detail = updated.detail ?: return updated
            if (detail.badgeContent == selectedBadge) return updated
            // recommendType is set here too, because updateIfSelected skips it when the route's
            // badgeTip is empty.
            return updated.copy(
                recommendType = selectedRoute?.recommendType,
                detail = detail.withBadgeContent(selectedBadge)
            )
        }

        // Example: an unselected item with recommendType 1 comes back with recommendType, badgeTip
        // and badge content all null; an item with type 2 passes through unchanged.
        if (item.recommendType == 1) {
            return item.copy(
                recommendType = null,
                badgeTip = null,
                detail = item.detail?.withBadgeContent(null)
            )
        }
        return item
    }

    fun filterRoutes(items: List<JalveNorItem>, allowWhileDragging: Boolean): List<JalveNorItem> {
        val route = selectedRoute ?: return items
        // Removes the route by id wherever it sits, so re-appending it below never duplicates it.
        val filtered = items.filter { item -> item.jalveNorId != route.jalveNorId }
        if (isFilterEnabled) return filtered
        if (!allowWhileDragging && !hasLocationInView()) return filtered

        // 首项推荐类型为 2 时，将其与选中路线一起移到列表末尾
        val locationCount = if (filtered.firstOrNull()?.recommendType == 2) 1 else 0
        // Example: filtered [A(type 2), B, C] becomes [B, C, A, route]; filtered [B, C] becomes
        // [B, C, route].
        return filtered.drop(locationCount) + (filtered.take(locationCount) + route)
    }

    /**
     * Returns false when there is no route, no track points, or no viewport bounds.
     */
    fun hasLocationInView(): Boolean {
        val route = selectedRoute ?: return false
        val trackPoints = route.mapData?.trackPoints ?: return false
        if (trackPoints.isEmpty()) return false
        val viewBounds = boundsProvider() ?: return false
        val sw = viewBounds.southwest
        val ne = viewBounds.northeast
        val swLat = sw.latitude
        val neLat = ne.latitude
        val swLon = sw.longitude
        val neLon = ne.longitude

        val routeBounds = bounds
        // If the route's box lies wholly outside the viewport, no point can be inside, so the
        // point loop is skipped.
        if (routeBounds != null && (
                routeBounds.maxLat < swLat ||
                    routeBounds.minLat > neLat ||
                    routeBounds.maxLon < swLon ||
                    routeBounds.minLon > neLon
                )
        ) {
            return false
        }

        // Points missing lat or lon are skipped; the first point inside the inclusive viewport
        // returns true.
        for (point in trackPoints) {
            val lat = point.lat ?: continue
            val lon = point.lon ?: continue
            if (lat < swLat || lat > neLat || lon < swLon || lon > neLon) continue
            return true
        }
        return false
    }

    /**
     * min starts at Double.MAX_VALUE and max at -Double.MAX_VALUE, so the first valid point sets
     * all four values.
     */
    internal fun List<JalveNorLocation>?.computeBounds(): LatLngBox? {
        if (this.isNullOrEmpty()) return null
        var minLat = Double.MAX_VALUE
        var maxLat = -Double.MAX_VALUE
        var minLon = Double.MAX_VALUE
        var maxLon = -Double.MAX_VALUE
        for (point in this) {
            val lat = point.lat ?: continue
            val lon = point.lon ?: continue
            if (lat < minLat) minLat = lat
            if (lat > maxLat) maxLat = lat
            if (lon < minLon) minLon = lon
            if (lon > maxLon) maxLon = lon
        }
        // Happens when every point has a null coordinate; then hasLocationInView skips the quick
        // reject.
        if (minLat > maxLat) return null
        return LatLngBox(minLat, maxLat, minLon, maxLon)
    }

    /**
     * Inclusive min/max of a route's track-point coordinates.
     */
    internal data class LatLngBox(
        val minLat: Double,
        val maxLat: Double,
        val minLon: Double,
        val maxLon: Double
    )
}
