package app.renvitra

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ColorSpace
import app.log.AppLog
import app.training.AppUtils
import com.facebook.imagepipeline.platform.d_2
import heif.HeifBitmapDecoder
import image.EncodedImageData
import memory.BitmapReleaser
import reference.CloseableRef
import java.io.IOException

class HeifPlatformDecoder(
    private val delegate: d_2,
    private val bitmapPool: BitmapReleaser,
    private val maxSize: Int
) : d_2 {

    @Throws(IOException::class)
    override fun b(image: EncodedImageData, config: Bitmap.Config, colorSpace: ColorSpace): CloseableRef {
        image.parseMetaData()
        return if (image.imageFormat == AppUtils.FORMAT_HEIF) {
            decodeHeif(image, buildOptions(image));
        } else {
            delegate.b(image, config, colorSpace)
        }
    }

    @Throws(IOException::class)
    override fun c(image: EncodedImageData, config: Bitmap.Config): CloseableRef {
        image.parseMetaData()
        return if (image.imageFormat == AppUtils.FORMAT_HEIF) {
            decodeHeif(image, buildOptions(image));
        } else {
            delegate.c(image, config)
        }
    }

    @Throws(IOException::class)
    fun decodeHeif(image: EncodedImageData, options: BitmapFactory.Options): CloseableRef {
        try {
            val bitmap = HeifBitmapDecoder.decodeStream(image.openStream(), options, 1, maxSize, 1)
                ?: throw IOException("heif decode failed, bitmap is null!!")
            return CloseableRef.of(bitmap, bitmapPool)
        } catch (ex: IOException) {
            AppLog.logError("XYPlatformDecoder", "decode, e:${ex.message}")
            throw ex
        }
    }

    fun buildOptions(image: EncodedImageData): BitmapFactory.Options {
        val options = BitmapFactory.Options().apply {
            inSampleSize = image.sampleSize
            inJustDecodeBounds = true
        }
        // bounds-only pass, fills in the options before the real decode
        HeifBitmapDecoder.decodeStream(image.openStream(), options, 1, maxSize, 1)

        return options.also {
            it.inJustDecodeBounds = false
            it.inDither = true
            it.inPreferredConfig = Bitmap.Config.ARGB_8888
            it.inMutable = true
        }
    }

    override fun a(image: EncodedImageData, config: Bitmap.Config, number: Int, colorSpace: ColorSpace): CloseableRef {
        return delegate.a(image, config, number, colorSpace)
    }
}
