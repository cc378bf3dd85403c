package viewcallback

import android.graphics.Bitmap
import android.widget.ImageView

/**
 * A bitmap action on an image view, picked by [selector].
 */
class ViewAction(@JvmField val view: ImageView, @JvmField val selector: Int) : (Bitmap) -> Unit {

    override fun invoke(bitmap: Bitmap) {
        when (selector) {
            // A live photo's cover shows the grid's thumbnail while the item grows.
            6 -> view.setImageBitmap(bitmap)
        }
    }
}
