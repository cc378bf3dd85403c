/*
 * Fresco listener that resets the shared start time when a request is submitted and calls the
 * success callback once the final image is set. Intermediate images, failures and releases are
 * ignored, so a failed load never reports success.
 */
package album.thumbnail

import android.graphics.drawable.Animatable
import com.facebook.drawee.controller.ControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import kotlin.jvm.internal.Ref

class TimingImageListener(
    private val startTime: Ref.LongRef,
    private val successCallback: Function0<Unit>
) : ControllerListener<ImageInfo> {

    override fun onSubmit(id: String?, callerContext: Any?) {
        startTime.element = System.currentTimeMillis()
    }

    override fun onFinalImageSet(
        id: String?,
        imageInfo: ImageInfo?,
        anim: Animatable?
    ) {
        successCallback()
    }

    override fun onIntermediateImageSet(id: String?, imageInfo: ImageInfo?) {
    }

    override fun onFailure(id: String?, throwable: Throwable?) {
    }

    override fun onRelease(id: String?) {
    }

    override fun onIntermediateImageFailed(id: String?, throwable: Throwable?) {
    }

}
