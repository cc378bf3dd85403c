/*
 * Supplies bitmaps to Lottie for image assets, either decoding an inline base64 data URL or
 * reading a file under assetDirectory. A file image is scaled to the asset's declared width and
 * height when its decoded size differs. Any decode failure is logged through a DslWarnTask, and
 * the method returns null. The task runs through MainThreadDispatcher.runInBackground when
 * DslLogger.enabled is set, and directly otherwise.
 */
package app.canvas.component

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.util.DisplayMetrics
import app.canvas.support.DslLogger
import app.canvas.support.DslWarnTask
import app.canvas.support.MainThreadDispatcher
import com.airbnb.lottie.ImageAssetDelegate
import com.airbnb.lottie.LottieImageAsset
import java.io.File

class ImageAssetLoader(val assetDirectory: File) : ImageAssetDelegate {

    override fun fetchBitmap(asset: LottieImageAsset): Bitmap? {
        val bitmapOptions = BitmapFactory.Options()
        bitmapOptions.inScaled = true
        bitmapOptions.inDensity = DisplayMetrics.DENSITY_DEFAULT

        var bitmap: Bitmap? = null
        val filename = asset.fileName
        // Inline images come as base64 data URLs
        if (filename.startsWith("data:") && filename.indexOf("base64,") > 0) {
            val data: ByteArray
            try {
                // Everything after the first comma is the payload, so "data:image/png;base64,AAAA"
                // yields "AAAA".
                val base64 = filename.substring(filename.indexOf(',') + 1)
                data = Base64.decode(base64, 0)
            } catch (e: IllegalArgumentException) {
                DslWarnTask("LottieViewComponent", e) { "data URL did not have correct base64 format." }
                    .let { task ->
                        if (DslLogger.enabled) MainThreadDispatcher.runInBackground(task)
                        else task.invoke()
                    }
                // Bad base64 returns null at once, without falling back to a file lookup.
                return null
            }
            return BitmapFactory.decodeByteArray(data, 0, data.size, bitmapOptions)
        }
        try {
            val decodedBitmap = BitmapFactory.decodeFile(
                File(assetDirectory, filename).toString(),
                bitmapOptions
            )
            val width = asset.width
            val height = asset.height
            // If the file is missing or unreadable, decodeFile returns null, the width access
            // throws, and the catch below logs the error and leaves bitmap null.
            if (decodedBitmap.width == width && decodedBitmap.height == height) {
                bitmap = decodedBitmap
            } else {
                val scaledBitmap = Bitmap.createScaledBitmap(decodedBitmap, width, height, true)
                // The full-size decode is recycled only after the scaled copy exists, so just the
                // asset-sized bitmap stays in memory.
                decodedBitmap.recycle()
                bitmap = scaledBitmap
            }
        } catch (e: Exception) {
            DslWarnTask("LottieViewComponent", e) { "can't decode image file $filename" }.let { task ->
                if (DslLogger.enabled) MainThreadDispatcher.runInBackground(task)
                else task.invoke()
            }
        }
        return bitmap
    }
}
