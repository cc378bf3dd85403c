/*
 * Turns the final result of an image DataSource into a Bitmap for the subclass. handleBitmap gets
 * the image, and handleError gets either the source's failure or anything thrown while handling.
 * The image reference is closed after each handled result, whether handling succeeded, failed or
 * threw.
 */
package app.image

import android.graphics.Bitmap
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.BaseDataSubscriber
import com.facebook.datasource.DataSource
import com.facebook.imagepipeline.image.CloseableBitmap
import com.facebook.imagepipeline.image.CloseableImage

abstract class BitmapDataSubscriber : BaseDataSubscriber<CloseableReference<CloseableImage>>() {

    val copyBitmap: Boolean = true

    /**
     * Results that arrive before the source is finished return at once, so only the final image is
     * handled.
     */
    override fun onNewResultImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
        if (!dataSource.isFinished) {
            return
        }
        val result = dataSource.result
        var bitmap: Bitmap? = null
        if (result != null && result.get() is CloseableBitmap) {
            bitmap = (result.get() as CloseableBitmap).underlyingBitmap
        }
        try {
            if (bitmap == null || bitmap.isRecycled) {
                onFailureImpl(dataSource)
                return
            }
            if (copyBitmap) {
                handleBitmap(Bitmap.createBitmap(bitmap))
            } else {
                handleBitmap(bitmap)
            }
        } catch (t: Throwable) {
            handleError(t)
        } finally {
            // Closing comes after handleBitmap returns, so the underlying bitmap stays open only
            // for the length of that call.
            CloseableReference.closeSafely(result)
        }
    }


    override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
        handleError(dataSource.failureCause)
    }

    abstract fun handleBitmap(bitmap: Bitmap)

    abstract fun handleError(t: Throwable?)
}
