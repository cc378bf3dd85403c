/*
 * Request listener that stores the submit time in a caller-owned LongRef and runs a callback when
 * the final image is set. Failure, release and intermediate events trigger nothing.
 */
package image3

import android.graphics.drawable.Animatable
import com.facebook.imagepipeline.image.ImageInfo
import imagepipeline.RequestListener
import kotlin.jvm.internal.Ref

class ImageLoadListener(
    private val timing: Ref.LongRef,
    private val callback: () -> Unit
) : RequestListener<Any> {

    override fun onSubmit(id: String?, callerContext: Any?) {
        // The timestamp is in milliseconds, so the caller can compare it with a later time.
        timing.element = System.currentTimeMillis()
    }

    /**
     * The callback takes no arguments and fires only for the final image, never for intermediate
     * images or failures.
     */
    override fun onFinalImageSet(
        id: String?,
        imageInfo: Any?,
        animatable: Animatable?
    ) {
        val imageResult = imageInfo as ImageInfo?
        callback()
    }

    override fun onRelease(id: String?) {

    }

    override fun onFailure(
        id: String?,
        throwable: Throwable?
    ) {

    }

    override fun onIntermediateImageSet(
        id: String?,
        imageInfo: Any?
    ) {
        val imageResult = imageInfo as ImageInfo?
    }

    override fun onIntermediateImageFailed(
        id: String?,
        throwable: Throwable?
    ) {

    }
}
