/*
 * Wraps a PlatformDecoder so HEIF images are decoded by HeifBitmapDecoder, while every other
 * format and both JPEG entry points go to the delegate unchanged. For HEIF, buildOptions first
 * runs a bounds-only pass to fill in BitmapFactory options. decodeHeif then runs the full decode
 * with those options and wraps the bitmap in a CloseableReference that releases into the bitmap
 * pool. The requested config, region and color space are not applied on the HEIF path.
 */
package app.renvitra

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ColorSpace
import android.graphics.Rect
import app.log.AppLog
import com.facebook.imageformat.DefaultImageFormats
import com.facebook.common.references.CloseableReference
import com.facebook.imagepipeline.image.EncodedImage
import com.facebook.imagepipeline.memory.BitmapPool
import com.facebook.imagepipeline.platform.PlatformDecoder
import heif.HeifBitmapDecoder
import java.io.IOException

class HeifPlatformDecoder(
    private val delegate: PlatformDecoder,
    private val bitmapPool: BitmapPool,
    private val maxSize: Int
) : PlatformDecoder {

    @Throws(IOException::class)
    override fun decodeFromEncodedImageWithColorSpace(image: EncodedImage, config: Bitmap.Config, region: Rect?, colorSpace: ColorSpace?): CloseableReference<Bitmap> {
        // Metadata must be parsed before imageFormat is read, otherwise the HEIF check cannot see
        // the format.
        image.parseMetaData()
        return if (image.imageFormat == DefaultImageFormats.HEIF) {
            decodeHeif(image, buildOptions(image));
        } else {
            delegate.decodeFromEncodedImageWithColorSpace(image, config, region, colorSpace)
        }
    }

    @Throws(IOException::class)
    override fun decodeFromEncodedImage(image: EncodedImage, config: Bitmap.Config, region: Rect?): CloseableReference<Bitmap> {
        image.parseMetaData()
        return if (image.imageFormat == DefaultImageFormats.HEIF) {
            decodeHeif(image, buildOptions(image));
        } else {
            delegate.decodeFromEncodedImage(image, config, region)
        }
    }

    @Throws(IOException::class)
    fun decodeHeif(image: EncodedImage, options: BitmapFactory.Options): CloseableReference<Bitmap> {
        try {
            // A null bitmap becomes an IOException, so it is logged and rethrown like any other
            // decode failure.
            val bitmap = HeifBitmapDecoder.decodeStream(image.inputStream, options, 1, maxSize, 1)
                ?: throw IOException("heif decode failed, bitmap is null!!")
            return CloseableReference.of(bitmap, bitmapPool)
        } catch (ex: IOException) {
            AppLog.logError("XYPlatformDecoder", "decode, e:${ex.message}")
            throw ex
        }
    }

    fun buildOptions(image: EncodedImage): BitmapFactory.Options {
        val options = BitmapFactory.Options().apply {
            // The encoded image's sample size carries into both passes, since the same options
            // object is reused.
            inSampleSize = image.sampleSize
            inJustDecodeBounds = true
        }
        // bounds-only pass, fills in the options before the real decode
        HeifBitmapDecoder.decodeStream(image.inputStream, options, 1, maxSize, 1)

        // After the bounds pass, the same options are switched to a full, mutable ARGB_8888 decode
        // with dithering.
        return options.also {
            it.inJustDecodeBounds = false
            it.inDither = true
            it.inPreferredConfig = Bitmap.Config.ARGB_8888
            it.inMutable = true
        }
    }

    override fun decodeJPEGFromEncodedImageWithColorSpace(image: EncodedImage, config: Bitmap.Config, region: Rect?, number: Int, colorSpace: ColorSpace?): CloseableReference<Bitmap> {
        return delegate.decodeJPEGFromEncodedImageWithColorSpace(image, config, region, number, colorSpace)
    }

    override fun decodeJPEGFromEncodedImage(image: EncodedImage, config: Bitmap.Config, region: Rect?, length: Int): CloseableReference<Bitmap> {
        return delegate.decodeJPEGFromEncodedImage(image, config, region, length)
    }
}
