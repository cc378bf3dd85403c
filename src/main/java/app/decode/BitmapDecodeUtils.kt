/*
 * Decodes local image files into bitmaps sized for a request. decodeStream drives the main path:
 * it reads the stream into memory, measures the image with a bounds-only decode, and swaps the
 * target for rotated images. It then gets a sample size and an optional crop rectangle from
 * createDecodeOptions, decodes the region or the whole image, and rotates the result with
 * tryRotateBitmap. getOrientationDegree supplies the degree from EXIF. calculateOptions only
 * measures a stream and returns options for a separate decode.
 */
package app.decode

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.ColorSpace
import android.graphics.Matrix
import android.graphics.Rect
import android.media.ExifInterface
import android.os.Build
import com.dorbevo.sigma.album.api.data.FileCompat
import image.DecodeOptions
import image.ResizeOption
import java.io.InputStream

/**
 * Decoding helpers for local images: EXIF rotation, mime type, sample size and crop region
 * for a requested size (see BitmapLoadTask).
 */
object BitmapDecodeUtils {

    @JvmStatic
    fun getOrientationDegree(exif: ExifInterface): Int =
        when (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            // Mirrored orientations are reduced to their angle alone, so callers only ever rotate
            // and never flip.
            ExifInterface.ORIENTATION_ROTATE_90, ExifInterface.ORIENTATION_TRANSPOSE -> 90
            ExifInterface.ORIENTATION_ROTATE_180, ExifInterface.ORIENTATION_FLIP_VERTICAL -> 180
            ExifInterface.ORIENTATION_ROTATE_270, ExifInterface.ORIENTATION_TRANSVERSE -> 270
            else -> 0
        }

    @JvmStatic
    fun getMimeType(compat: FileCompat): String? {
        // With inJustDecodeBounds set, no pixels are allocated. outMimeType stays null if the
        // stream cannot be opened or the format is not recognised.
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        compat.openInputStream()?.use { BitmapFactory.decodeStream(it, null, options) }
        return options.outMimeType
    }

    /** Largest power of two that keeps the decoded size at or above the target. */
    private fun sampleSize(realWidth: Int, realHeight: Int, targetWidth: Int, targetHeight: Int): Int {
        var sample = 1
        if (targetWidth <= 0 || targetHeight <= 0) return sample
        // Example: real 4000x3000 and target 1000x700 give sample 2, then 4 (1000x750). The next
        // test, 4000/8 = 500, fails, so the result is 4.
        while (realWidth / (sample * 2) >= targetWidth && realHeight / (sample * 2) >= targetHeight) {
            sample *= 2
        }
        return sample
    }

    /** The centred part of the image with the target's aspect ratio, for crop decodes; else null. */
    private fun cropRegion(targetWidth: Int, targetHeight: Int, realWidth: Int, realHeight: Int, resizeOption: ResizeOption): Rect? {
        if (resizeOption != ResizeOption.CENTER_CROP && resizeOption != ResizeOption.FORCE_REGION_DECODE) return null
        if (targetWidth <= 0 || targetHeight <= 0 || realWidth <= 0 || realHeight <= 0) return null
        val targetRatio = targetWidth.toFloat() / targetHeight
        // Example: target 100x100 (ratio 1) and real 400x300 (ratio 1.33) take the wider branch. w
        // = 300, so the crop is Rect(50, 0, 350, 300).
        return if (realWidth.toFloat() / realHeight > targetRatio) {
            val w = (realHeight * targetRatio).toInt()
            Rect((realWidth - w) / 2, 0, (realWidth + w) / 2, realHeight)
        } else {
            val h = (realWidth / targetRatio).toInt()
            Rect(0, (realHeight - h) / 2, realWidth, (realHeight + h) / 2)
        }
    }

    @JvmStatic
    fun createDecodeOptions(
        targetWidth: Int, targetHeight: Int, realWidth: Int, realHeight: Int,
        resizeOption: ResizeOption, mimeType: String?, config: Bitmap.Config
    ): Pair<BitmapFactory.Options, Rect?> {
        val region = cropRegion(targetWidth, targetHeight, realWidth, realHeight, resizeOption)
        val options = BitmapFactory.Options()
        // The sample size is measured against the crop when there is one, so it is the kept part,
        // not the whole image, that stays at or above the target.
        options.inSampleSize = if (region != null) {
            sampleSize(region.width(), region.height(), targetWidth, targetHeight)
        } else {
            sampleSize(realWidth, realHeight, targetWidth, targetHeight)
        }
        options.inPreferredConfig = config
        options.outMimeType = mimeType
        return Pair(options, region)
    }

    @JvmStatic
    fun tryRotateBitmap(degree: Int, bitmap: Bitmap?): Bitmap? {
        // Any multiple of 360, including 0, returns the same bitmap unchanged.
        if (bitmap == null || degree % 360 == 0) return bitmap
        val matrix = Matrix()
        matrix.postRotate(degree.toFloat())
        val rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        // createBitmap may return its input. The input is recycled only when a new bitmap came
        // back, so callers must not touch the bitmap they passed in afterwards.
        if (rotated != bitmap) bitmap.recycle()
        return rotated
    }

    @JvmStatic
    internal fun decodeStream(
        stream: InputStream, reqWidth: Int, reqHeight: Int, mimeType: String?, resizeOption: ResizeOption,
        degree: Int, config: Bitmap.Config, premultiplied: Boolean, colorSpace: ColorSpace?
    ): Pair<DecodeOptions, Bitmap?>? {
        // The whole image is held as bytes so that the bounds pass and the region or full decode
        // all read the same data.
        val bytes = stream.readBytes()
        val bounds = BitmapFactory.Options()
        bounds.inJustDecodeBounds = true
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
        // Images whose size cannot be read give null rather than a pair.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
        // The request is in display orientation; the file's pixels are not yet rotated.
        val swap = degree % 180 != 0
        // Example: degree 90 with a request of 300x200 decodes against 200x300 in file
        // orientation.
        val targetWidth = if (swap) reqHeight else reqWidth
        val targetHeight = if (swap) reqWidth else reqHeight
        val (options, region) = createDecodeOptions(
            targetWidth, targetHeight, bounds.outWidth, bounds.outHeight, resizeOption, mimeType, config
        )
        options.inPremultiplied = premultiplied
        if (colorSpace != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            options.inPreferredColorSpace = colorSpace
        }
        val decoded = if (region != null) {
            // If newInstance returns null, decoded is null, and tryRotateBitmap passes the null
            // through. The decoder is recycled even when decodeRegion throws.
            BitmapRegionDecoder.newInstance(bytes, 0, bytes.size, false)?.let { decoder ->
                try {
                    decoder.decodeRegion(region, options)
                } finally {
                    decoder.recycle()
                }
            }
        } else {
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
        }
        val bitmap = tryRotateBitmap(degree, decoded)
        // The width is measured in file orientation before rotation, matching the swapped
        // targetWidth. Example: a region 300 wide with sample 2 gives 150, and a target of 100
        // gives a scale of about 0.667.
        val decodedWidth = (region?.width() ?: bounds.outWidth) / options.inSampleSize
        val scaleFactor = if (decodedWidth > 0 && targetWidth > 0) targetWidth.toFloat() / decodedWidth else 1.0f
        return Pair(DecodeOptions(options.inSampleSize, scaleFactor, region), bitmap)
    }

    @JvmStatic
    fun calculateOptions(stream: InputStream, reqWidth: Int, reqHeight: Int): BitmapFactory.Options {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeStream(stream, null, options)
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight)
        // The flag is reset so the same options can decode pixels. The bounds pass has already
        // read this stream, so that decode needs the image data again.
        options.inJustDecodeBounds = false
        return options
    }
}
