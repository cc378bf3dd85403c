/*
 * Handles a decoded thumbnail on the main thread. It drops results when the activity is finishing
 * or the view has been rebound, and reloads from the file path when the bitmap is recycled or the
 * view is detached. Otherwise it shows the bitmap, blurred on a copy if requested, and then calls
 * the success callback.
 */
package album.thumbnail

import android.graphics.Bitmap
import app.log.AppLog
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.nativecode.NativeBlurFilter

class ThumbLoadCallback(
    private val view: SimpleDraweeView,
    private val options: ResizeOptions,
    private val item: ItemSource,
    private val loader: MediaThumbnailLoader,
    private val type: String,
    private val successCallback: Function0<Unit>,
    private val blur: Boolean,
) : Function1<Pair<String, Bitmap>, Unit> {
    override fun invoke(data: Pair<String, Bitmap>) {
        // When the activity is finishing or destroyed, nothing is set and the success callback is
        // not called.
        if (loader.activity.isDestroyed || loader.activity.isFinishing) {
            return
        }
        view.run {
            // Ignore results for a view that has since been bound to another uri
            if (data.first == tag) {
                // A recycled bitmap cannot be drawn, so the thumbnail is reloaded from the item's
                // file path instead.
                if (data.second.isRecycled || !isAttachedToWindow) {
                    MediaThumbnailLoader.loadThumbByOriginFile2(
                        item.path, type, view, options, blur, successCallback
                    )
                } else if (blur) {
                    // Blurring a copy leaves the emitted bitmap unchanged; iterativeBoxBlur runs 3
                    // iterations of radius 4.
                    val bitmap =
                        data.second.copy(data.second.config, data.second.isMutable)
                    NativeBlurFilter.iterativeBoxBlur(bitmap, 3, 4)
                    setImageBitmap(bitmap)
                    successCallback()
                } else {
                    data.second?.let {
                        AppLog.logInfo(
                            "MediaThumbnailLoader",
                            "before setImageBitmap to view, bimap width is ${data.second.width}, height is ${data.second.height}"
                        )
                    }
                    setImageBitmap(data.second)
                    successCallback()
                }
            }
        }
    }

}
