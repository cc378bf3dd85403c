/*
 * Adapts an ImageCallback into a success function that passes each bitmap to onSuccess.
 */
package render

import android.graphics.Bitmap

class BitmapSuccessCallback(
    private val callback: ImageCallback<Bitmap>
) : (Bitmap) -> Unit {
    override fun invoke(bitmap: Bitmap) {
        callback.onSuccess(bitmap)
    }
}
