package map.model

import android.graphics.Bitmap

/**
 * Options of a polyline drawn on the map: its points, colour (null draws opaque black), width,
 * cap, dotted style, texture and z-index.
 */
class XYPolylineOptions(
    @JvmField var color: Int? = null,
) {
    @JvmField var points: List<XYLatLng>? = null
    @JvmField var width: Float = 10f
    @JvmField var lineCap: LineCap = LineCap.LineCapButt
    @JvmField var dottedLine: Boolean = false
    @JvmField var dottedLineType: DottedLineType = DottedLineType.SQUARE
    @JvmField var texture: Bitmap? = null
    @JvmField var zIndex: Float = 0f
    @JvmField var visible: Boolean = true
    @JvmField var transparency: Float = 0f

    enum class LineCap {
        LineCapButt,
        LineCapRound,
    }

    enum class DottedLineType {
        SQUARE,
        CIRCLE,
    }
}
