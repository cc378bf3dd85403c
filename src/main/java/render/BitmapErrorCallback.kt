/*
 * Adapts an ImageCallback into a failure function that forwards each throwable to onFailure.
 */
package render

import android.graphics.Bitmap

class BitmapErrorCallback(
    private val callback: ImageCallback<Bitmap>
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        callback.onFailure(throwable)
    }
}
