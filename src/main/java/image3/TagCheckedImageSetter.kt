/*
 * Delivery callback for an asynchronously loaded thumbnail that applies the bitmap only if the
 * view still carries the tag the load started with, so a rebound view does not show a stale image.
 * A recycled bitmap triggers a reload from the original file. Otherwise the bitmap, blurred on a
 * copy when blur is set, goes into the view and onComplete runs.
 */
package image3

import android.graphics.Bitmap
import album.thumbnail.MediaSource
import album.thumbnail.MediaThumbnailLoader
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.nativecode.NativeBlurFilter
import com.facebook.imagepipeline.common.ResizeOptions

class TagCheckedImageSetter(
    private val view: SimpleDraweeView,
    private val request: ResizeOptions,
    private val loader: MediaThumbnailLoader,
    private val fileSource: MediaSource,
    private val viewTag: String,
    private val onComplete: () -> Unit,
    private val blur: Boolean
) : Function1<Pair<Any?, Any?>?, Unit> {
    override fun invoke(pair: Pair<Any?, Any?>?) {
        // The pair holds the tag captured at request time and the loaded bitmap, and a null pair
        // throws.
        val capturedTag = pair!!.first
        // A mismatched tag means the view now shows other content, so nothing is set and
        // onComplete is not called.
        if (capturedTag == view.tag) {
            if ((pair.second as Bitmap).isRecycled) {
                val file = fileSource.path
                // The reload is given the same tag, view, resize options, blur flag and
                // onComplete.
                MediaThumbnailLoader.loadThumbByOriginFile2(file, viewTag, view, request, blur, onComplete)
            } else if (blur) {
                val bitmap = pair.second as Bitmap
                // Blur a copy so the delivered bitmap stays untouched
                val newBitmap = bitmap.copy(bitmap.config, bitmap.isMutable)
                NativeBlurFilter.iterativeBoxBlur(newBitmap, 3, 4)
                view.setImageBitmap(newBitmap)
                onComplete()
            } else {
                val b = pair.second as Bitmap
                view.setImageBitmap(b)
                onComplete()
            }
        }
    }
}
