/*
 * Loads a preview bitmap for one media item as an RxJava source: subscribe works out a target
 * size, decodes the image at that size and emits it. The target width is the screen width and the
 * height follows the image's aspect ratio, reduced when the adapter's memory check trips. Both
 * values are written into the shared widthRef and heightRef, so the caller can read the final
 * size. Decoding first reads one buffered stream several times in loadLocalImageSync2 and falls
 * back to loadLocalImageSync1, which opens fresh streams and goes through LocalImageCache, when
 * that yields no bitmap.
 */
package app.image.preview

import android.content.ContentUris
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ColorSpace
import android.graphics.Rect
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.widget.FrameLayout
import app.decode.BitmapDecodeUtils
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import app.log.AppLog
import app.task3.ColorSpaceUtils
import app.task3.ColorSpaceType
import app.task3.MediaItem
import bitmap.loader.LocalImageCache
import com.dorbevo.sigma.album.api.data.FileCompat
import com.dorbevo.sigma.album.preview.view.MaterialPreviewAdapterV2
import com.lorvodex.utils.core.ScreenUtils
import devicecompat.MediaTypeUtils
import image.DecodeOptions
import image.ImageExtensionInfo
import image.RequiredParams
import image.ResizeOption
import image.pipeline.BitmapScaler
import com.facebook.imageformat.DefaultImageFormats
import com.facebook.imageformat.ImageFormatChecker
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import java.io.BufferedInputStream
import java.util.Locale

class BitmapLoadTask(
    val holder: MediaItem,
    val widthRef: Ref.IntRef,
    val container: FrameLayout,
    val heightRef: Ref.IntRef,
    val previewHolder: MaterialPreviewAdapterV2.ImagePreviewHolder
): ObservableOnSubscribe<Bitmap> {
    /**
     * Emits at most one bitmap and then completes, so a decode that yields nothing reaches the
     * subscriber as a completion with no item.
     */
    override fun subscribe(callback: ObservableEmitter<Bitmap>) {
        // A MediaStore content URI is built only for a positive id, using the video or images
        // collection according to the path; otherwise Uri.EMPTY is passed on.
        val mediaUri =
            if (holder.getId() > 0) {
                if (MediaTypeUtils.isVideo(holder.path))
                    ContentUris.withAppendedId(MediaStore.Video.Media.getContentUri("external"), holder.getId())
                else
                    ContentUris.withAppendedId(MediaStore.Images.Media.getContentUri("external"), holder.getId())
            } else
                null
        val oriImageSize = ImageSizeUtils.getImageSize(
            holder.path,
            mediaUri ?: Uri.EMPTY
        )
        val oriWidth = oriImageSize.rotatedWidth
        val oriHeight = oriImageSize.rotatedHeight
        val rotationAngle = oriImageSize.rotationAngle
        AppLog.logInfo("MaterialPreviewAdapterV2", "ori imageSize w:$oriWidth h:$oriHeight, rotation:$rotationAngle")

        val realWidthTemp: Int
        val realHeightTemp: Int
        // This branch matches only a wide image tagged with a 90-degree rotation on one
        // manufacturer; it computes the same height-to-width ratio in floating point and truncates
        // the product.
        if (oriWidth > oriHeight && rotationAngle == 90 && Build.MANUFACTURER.lowercase(Locale.ROOT) == "samsung") {
            val realRatio = oriHeight.toFloat() / oriWidth
            AppLog.logInfo("MaterialPreviewAdapterV2", "realRatio is $realRatio")
            realWidthTemp = ScreenUtils.getScreenWidth(container.context)
            realHeightTemp = (realWidthTemp * realRatio).toInt()
        } else {
            realWidthTemp = ScreenUtils.getScreenWidth(container.context)
            // Integer arithmetic keeps the ratio: a 4000x3000 image on a 1080-pixel-wide screen
            // gives 3000 * 1080 / 4000 = 810.
            realHeightTemp = oriHeight * realWidthTemp / oriWidth
        }

        widthRef.element = realWidthTemp
        heightRef.element = realHeightTemp

        // When the memory check trips, both refs are replaced by the pair from bitmapSizeLimit,
        // whose elements are cast through Number to Int.
        if (MaterialPreviewAdapterV2.exceedsMemoryLimit(widthRef.element, heightRef.element)) {
            val limitedSize = MaterialPreviewAdapterV2.bitmapSizeLimit(widthRef.element, heightRef.element)
            widthRef.element = (limitedSize.first as Number).toInt()
            heightRef.element = (limitedSize.second as Number).toInt()
        }

        AppLog.logInfo("MaterialPreviewAdapterV2", "realWidth is :${widthRef.element} h:${heightRef.element}")

        val bmp = loadLocalImageSync2(
            holder.path,
            mediaUri ?: Uri.EMPTY,
            widthRef.element,
            heightRef.element,
            ColorSpaceType.SRGB,
            ResizeOption.FIT_X_FIRST,
            Bitmap.Config.ARGB_8888
        )
        if (bmp != null && !bmp.isRecycled) {
            callback.onNext(bmp)
        }
        callback.onComplete()
    }

    /**
     * A missing file or an unopened stream returns null at once. A decode that throws or yields
     * null falls back to loadLocalImageSync1.
     */
    private fun loadLocalImageSync2(
        path: String,
        uri: Uri,
        reqWidth: Int,
        reqHeight: Int,
        colorSpaceType: ColorSpaceType,
        resizeOption: ResizeOption,
        config: Bitmap.Config
    ): Bitmap? {
        val compat = FileCompat(path, uri)
        AppLog.logDebug(
            "BitmapUtils",
            "loadLocalImageSync2() for file ${compat.path}\uff0c width is $reqWidth, height is $reqHeight, colorSpace is $colorSpaceType"
        )
        if (!compat.exists()) {
            AppLog.logWarn("BitmapUtils", "$compat not exist")
            return null
        }
        val stream = compat.openInputStream()
        if (stream == null) {
            AppLog.logWarn("BitmapUtils", "$compat open input stream error")
            return null
        }
        val bufferedStream = BufferedInputStream(stream)
        var bitmap: Bitmap? = null
        try {
            // The stream is read several times (exif, bounds, format, pixels), so it is reset to this mark.
            bufferedStream.mark(Int.MAX_VALUE)
            val sdkInt = Build.VERSION.SDK_INT
            val degree = BitmapDecodeUtils.getOrientationDegree(ExifInterface(bufferedStream))
            AppLog.logDebug("BitmapUtils", "get image orientation degree: $degree.")
            bufferedStream.reset()
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            options.inSampleSize = 1
            // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels
            // are returned, which is why the stream can be reset and read again.
            BitmapFactory.decodeStream(bufferedStream, null, options)
            bufferedStream.reset()
            // For 90 or 270 degrees the stored sides are swapped to describe the upright image: a
            // 4000x3000 file tagged 90 gives 3000x4000.
            val realWidth = if (degree % 180 == 0) options.outWidth else options.outHeight
            val realHeight = if (degree % 180 == 0) options.outHeight else options.outWidth
            AppLog.logInfo("BitmapUtils", "realWidth is $realWidth, realHeight is $realHeight")
            val targetWidth = if (reqWidth <= 0) realWidth else reqWidth
            val targetHeight = if (reqHeight <= 0) realHeight else reqHeight
            val mimeType = BitmapDecodeUtils.getMimeType(compat)
            // The returned pair holds the decode options and an optional Rect, which decodeStream
            // below receives as its outPadding argument.
            val decodeParams = BitmapDecodeUtils.createDecodeOptions(
                targetWidth, targetHeight, realWidth, realHeight, resizeOption, mimeType, config
            )
            val decodeOptions = decodeParams.first as BitmapFactory.Options
            decodeOptions.inJustDecodeBounds = false
            decodeOptions.inPremultiplied = true
            // Color-space fields exist only from API 26, so older releases decode with the
            // platform default color space.
            if (sdkInt >= 26) {
                decodeOptions.inPreferredColorSpace = ColorSpaceUtils.toColorSpace(colorSpaceType)
                decodeOptions.inPreferredConfig = config
                decodeOptions.outColorSpace = ColorSpaceUtils.toColorSpace(colorSpaceType)
                decodeOptions.outConfig = config
                AppLog.logDebug(
                    "BitmapUtils",
                    "decode options outColorSpace: ${decodeOptions.outColorSpace}, inPreferredColorSpace: ${decodeOptions.inPreferredColorSpace}"
                )
            }
            val formatStream = BufferedInputStream(bufferedStream)
            val format = ImageFormatChecker.getImageFormat(formatStream)
            AppLog.logDebug("BitmapUtils", "bitmap format: $format")
            AppLog.logInfo(
                "BitmapUtils",
                "before decodeStream, decodeOptions width is ${decodeOptions.outWidth}, height is ${decodeOptions.outHeight}"
            )
            bitmap = BitmapFactory.decodeStream(formatStream, decodeParams.second as Rect?, decodeOptions)
            // Skip the manual rotation when the decoded bitmap already has the expected aspect ratio.
            val disableScale = format == DefaultImageFormats.HEIF && bitmap != null &&
                abs(bitmap.width * 1.0f / bitmap.height - realWidth * 1.0f / realHeight) < 0.05f
            AppLog.logDebug("BitmapUtils", "XYBitmapFactoryExtensionV2.decodeStream: $bitmap disableScale:$disableScale")
            // For example, a HEIF decoded at 3000x4000 with an upright size of 3000x4000 has
            // matching ratios, so tryRotateBitmap is skipped; other formats always go through it.
            if (!disableScale) {
                bitmap = BitmapDecodeUtils.tryRotateBitmap(degree, bitmap)
                AppLog.logDebug("BitmapUtils", "CapaDecodeUtils.tryRotateBitmap: $bitmap")
            }
            bitmap = BitmapScaler.scale(bitmap, targetWidth, targetHeight, false)
        } catch (e: Throwable) {
            // Any Throwable, including out-of-memory errors, is only logged here and left to the
            // null check below.
            AppLog.logError("BitmapUtils", "${e.localizedMessage}, decodeFileNormal try again", e)
        }
        if (bitmap == null) {
            AppLog.logWarn("BitmapUtils", "use new load image fail and retry by old")
            // The fallback gets the original reqWidth and reqHeight, not the defaulted targets, so
            // a non-positive request there means a full-size decode.
            bitmap = loadLocalImageSync1(compat, reqWidth, reqHeight, resizeOption, config)
        }
        // The stream is closed only after the fallback, which opens its own streams; a failing
        // close is ignored.
        runCatching { bufferedStream.close() }
        bitmap?.setPremultiplied(true)
        return bitmap
    }

    /**
     * Fallback decoder that opens a new stream from the FileCompat for each read. A non-positive
     * requested side skips sizing and caching and decodes the whole file with default options.
     */
    private fun loadLocalImageSync1(
        compat: FileCompat,
        reqWidth: Int,
        reqHeight: Int,
        resizeOption: ResizeOption,
        config: Bitmap.Config
    ): Bitmap? {
        AppLog.logDebug("BitmapUtils", "loadLocalImageSync1()")
        if (!compat.exists()) {
            AppLog.logWarn("BitmapUtils", "$compat not exist")
            return null
        }
        if (reqWidth <= 0 || reqHeight <= 0) {
            val stream = compat.openInputStream()
            if (stream != null) {
                return stream.use { BitmapFactory.decodeStream(it, null, null) }
            }
        }
        val requiredParams = RequiredParams(
            compat.getUsefulUri() ?: Uri.EMPTY,
            reqWidth,
            reqHeight,
            resizeOption,
            config,
            ImageExtensionInfo()
        )
        // The rotation angle is set on the same RequiredParams object after resolveUri, before
        // that object reaches cacheBitmapIfNeeded.
        LocalImageCache.resolveUri(requiredParams)
        try {
            val sdkInt = Build.VERSION.SDK_INT
            val degree = compat.openInputStream()?.use {
                BitmapDecodeUtils.getOrientationDegree(ExifInterface(it))
            } ?: 0
            requiredParams.rotationAngle = degree
            val stream = compat.openInputStream()
            if (stream == null) {
                AppLog.logWarn("BitmapUtils", "$compat open input stream error")
                return null
            }
            val colorSpace = if (sdkInt >= 26) ColorSpace.get(ColorSpace.Named.SRGB) else null
            // The pair's first element is the DecodeOptions handed to the cache, and its second
            // element is the bitmap.
            val pair = stream.use {
                BitmapDecodeUtils.decodeStream(
                    it, reqWidth, reqHeight, BitmapDecodeUtils.getMimeType(compat), resizeOption, degree,
                    config, true, colorSpace
                )
            }
            runCatching { stream.close() }
            var bitmap = pair?.second as Bitmap?
            if (bitmap == null || bitmap.width <= 0 || bitmap.height <= 0) {
                AppLog.logWarn("BitmapUtils", "decode err. ${bitmap?.width}, ${bitmap?.height}")
                return null
            }
            // Only scale when the aspect ratio differs or the bitmap is wider than requested.
            if (bitmap.height * reqWidth != bitmap.width * reqHeight || bitmap.width > reqWidth) {
                // A 1080x810 result for a 1080x810 request passes both checks and is kept;
                // 2160x1620 has the same ratio but is wider, so it is scaled down.
                bitmap = BitmapScaler.scale(bitmap, reqWidth, reqHeight, false)
            }
            // cacheBitmapIfNeeded is reached only on this path. Early returns and exceptions leave after
            // resolveUri alone.
            LocalImageCache.cacheBitmapIfNeeded(requiredParams, pair?.first as DecodeOptions?, bitmap)
            return bitmap
        } catch (e: Throwable) {
            AppLog.logError("BitmapUtils", "${e.localizedMessage}, decodeFileNormal try again", e)
            // This last attempt computes options from one stream and decodes from a second; if no
            // options could be computed, the decode runs at full size.
            val options = compat.openInputStream()?.use {
                BitmapDecodeUtils.calculateOptions(it, reqWidth, reqHeight)
            }
            options?.inPremultiplied = true
            val stream = compat.openInputStream() ?: return null
            return stream.use {
                val bitmap = BitmapFactory.decodeStream(it, null, options)
                bitmap?.setPremultiplied(true)
                bitmap
            }
        }
    }
}
