package imageloader

import android.graphics.Bitmap
import android.net.Uri
import android.util.Size
import android.widget.ImageView.ScaleType
import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequestBuilder

/**
 * Decodes an image (file, content or network uri) into a bitmap through Fresco's pipeline and
 * hands it to the callback on the main thread.
 */
object ImageLoader {

    interface Callback {
        fun onLoadError()

        fun onResourceReady(bitmap: Bitmap)
    }

    /**
     * With a target size the image is decoded down towards it and, for CENTER_CROP, cropped to its
     * aspect ratio around the centre; without one the full image is returned.
     */
    @JvmStatic
    fun load(uri: Uri, scaleType: ScaleType, callback: Callback, targetSize: Size?) {
        val builder = ImageRequestBuilder.newBuilderWithSource(uri)
        if (targetSize != null) {
            builder.resizeOptions = ResizeOptions(targetSize.width, targetSize.height)
        }
        val dataSource = Fresco.getImagePipeline().fetchDecodedImage(builder.build(), null)
        dataSource.subscribe(object : BaseBitmapDataSubscriber() {
            override fun onNewResultImpl(bitmap: Bitmap?) {
                if (bitmap == null || bitmap.isRecycled) {
                    callback.onLoadError()
                    return
                }
                // The pipeline releases its bitmap once this returns, so the callback gets a copy.
                val copy = bitmap.copy(bitmap.config ?: Bitmap.Config.ARGB_8888, false)
                if (copy == null) {
                    callback.onLoadError()
                    return
                }
                callback.onResourceReady(
                    if (targetSize != null && scaleType == ScaleType.CENTER_CROP) centerCrop(copy, targetSize) else copy
                )
            }

            override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                callback.onLoadError()
            }
        }, UiThreadImmediateExecutorService.getInstance())
    }

    private fun centerCrop(bitmap: Bitmap, target: Size): Bitmap {
        if (target.width <= 0 || target.height <= 0) return bitmap
        val targetRatio = target.width.toFloat() / target.height
        var width = bitmap.width
        var height = bitmap.height
        if (width.toFloat() / height > targetRatio) {
            width = (height * targetRatio).toInt()
        } else {
            height = (width / targetRatio).toInt()
        }
        if (width <= 0 || height <= 0 || (width == bitmap.width && height == bitmap.height)) return bitmap
        return Bitmap.createBitmap(bitmap, (bitmap.width - width) / 2, (bitmap.height - height) / 2, width, height)
    }
}
