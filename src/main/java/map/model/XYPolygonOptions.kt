/*
 * Polygon drawing settings with a helper to append vertices.
 */
package map.model

import map.location.ZIndex

data class XYPolygonOptions(
        var fillColor: Int=0,
        var points: List<XYLatLng> = ArrayList<XYLatLng>(),
        var strokeColor :Int =0,
        var zIndex: ZIndex = ZIndex.ZIndexPolylineMinus1,
        var isDottedLine :Boolean = false,
        var dottedLinePatternForTencent :List<Int>? = null,
        var width: Float = 10f,
        val isVisible: Boolean = true
) {
    /**
     * Copies into a new list and swaps it in, so a list the caller supplied, even a read-only one,
     * is never modified.
     */
    fun addPoint(point: XYLatLng) {
        val list = ArrayList(this.points)
        list.add(point)
        this.points = list
    }
}
