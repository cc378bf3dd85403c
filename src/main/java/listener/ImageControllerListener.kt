/*
 * A Fresco controller listener that keeps the request's parameters and the source the image came
 * from. It overrides only the final-image and failure callbacks, writing one AppLog line for each
 * under one shared tag, keyed by the id Fresco passes in.
 */
package listener

import android.graphics.drawable.Animatable
import app.log.AppLog
import bitmap.loader.XhsBitmapUtils.SourceType
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import image.RequiredParams

/** Controller listener of the bitmap loader: logs where a shown image came from and failures. */
class ImageControllerListener(
    private val required: RequiredParams,
    private val source: SourceType,
) : BaseControllerListener<ImageInfo>() {

    /**
     * imageInfo may be null, and the size then prints as "nullxnull".
     */
    override fun onFinalImageSet(id: String, imageInfo: ImageInfo?, animatable: Animatable?) {
        AppLog.logDebug(TAG, "$id shown from $source: ${required.realUri} ${imageInfo?.width}x${imageInfo?.height}")
    }

    override fun onFailure(id: String, throwable: Throwable) {
        AppLog.logError(TAG, "$id failed from $source: ${required.realUri}", throwable)
    }

    private companion object {
        const val TAG = "ImageControllerListener"
    }
}
