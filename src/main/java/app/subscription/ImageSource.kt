/*
 * Implements Fresco's ImageDecoder but ignores the pipeline's length and decode options. Only the
 * RequiredParams given at construction are used: BitmapDecodeUtils decodes the stream, and the
 * bitmap is wrapped as a static closeable image.
 */
package app.subscription

import app.decode.BitmapDecodeUtils
import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser
import com.facebook.imagepipeline.common.ImageDecodeOptions
import com.facebook.imagepipeline.decoder.DecodeException
import com.facebook.imagepipeline.decoder.ImageDecoder
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.image.CloseableStaticBitmap
import com.facebook.imagepipeline.image.EncodedImage
import com.facebook.imagepipeline.image.QualityInfo
import image.RequiredParams

/**
 * Decodes a request's encoded image at the request's size, resize option and bitmap config,
 * rotated by the request's rotation angle.
 */
class ImageSource(private val params: RequiredParams) : ImageDecoder {

    override fun decode(
        encodedImage: EncodedImage,
        length: Int,
        qualityInfo: QualityInfo,
        options: ImageDecodeOptions
    ): CloseableImage {
        val stream = encodedImage.inputStreamOrThrow
        // use closes the stream even when decoding throws. The bitmap is the pair's second
        // element, and a null pair or a null bitmap both end in DecodeException.
        val bitmap = stream.use {
            BitmapDecodeUtils.decodeStream(
                it, params.width, params.height, null, params.scaleType,
                params.rotationAngle, params.bitmapConfig, true, null
            )?.second
        } ?: throw DecodeException("ImageSource: cannot decode ${params.uri}", encodedImage)
        // The rotation is already applied to the bitmap, so 0 is passed as the angle. The releaser
        // recycles the bitmap when the image is closed.
        return CloseableStaticBitmap(bitmap, SimpleBitmapReleaser.getInstance(), qualityInfo, 0)
    }
}
