package app.common

import app.util.math.EdgeInsets
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.PixelUtil

/** Safe-area insets as the JS side reads them: top, right, bottom and left, in dips. */
object InsetsMapper {
    @JvmStatic
    fun edgeInsetsToMap(insets: EdgeInsets): WritableMap {
        val map = Arguments.createMap()
        map.putDouble("top", PixelUtil.toDIPFromPixel(insets.top).toDouble())
        map.putDouble("right", PixelUtil.toDIPFromPixel(insets.right).toDouble())
        map.putDouble("bottom", PixelUtil.toDIPFromPixel(insets.bottom).toDouble())
        map.putDouble("left", PixelUtil.toDIPFromPixel(insets.left).toDouble())
        return map
    }
}
