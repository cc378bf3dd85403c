/*
 * Mutable set of marker settings: position, anchor ratios, an icon as a View or a Bitmap, a float
 * z-index and display flags, with collision targets and extra data attached.
 */
package map.model

import map.location.ZIndex
import android.graphics.Bitmap
import android.view.View

data class XYMarkerOptions (
                       var anchorU: Float = 0.5f,
                       var anchorV: Float = 1.0f,
                       var position: XYLatLng = XYLatLng(0.0, 0.0),
                       var iconView: View? = null,
                       var iconBitmap: Bitmap?=null,
                       var zIndex: Float = ZIndex.ZIndexNormal.indexValue,
                       val alpha :Float=1f,
                       val visible:Boolean =true,
                       var title: String? = "",
                       val snippet:String? = "",
                       val infoWindowEnable:Boolean= false,
                       val flat:Boolean= false,
                       val infoWindowOffset:Pair<Int, Int>? =null,
                       var mCollisions: Array<XYClickTarget>? = null,
                       var extraData: Any? = null )
  {
    /**
     * 设置z轴。
     *
     * @param z z轴的值。
     */
    fun setZIndex(z: ZIndex) {
        // Stores only the enum's float, so the field can also be set directly to any value; the
        // default comes from ZIndexNormal.
        zIndex = z.indexValue
    }


}
