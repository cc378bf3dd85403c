/*
 * Shrinks a share-card image and uploads it under a time limit, then reports the file key or a
 * failure. compressFile decodes the image with power-of-two subsampling, scales it to fit 900x1600
 * and writes a JPEG into the app cache, and upload then sends that file through UploadHelper. The
 * temporary file is deleted in every outcome. The callback gets its result on the handler's
 * dispatcher, which clears the started flag, before any caught cancellation or fatal error is
 * rethrown.
 */
package app.bridge5

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.horizon.result.NativeResult
import app.horizon.result.ResultListener2
import app.log.AppLog
import app.state.reducer.UploadHelper
import com.lorvodex.utils.XYUtilsCenter
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.math.max
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * Compresses the share-card image at [filePath], uploads it within the handler's timeout
 * and reports the resulting file key to [callback].
 */
class ShareCardUploader(
    private val handler: TimeoutState,
    private val filePath: String,
    private val callback: ResultListener2
) {
    suspend fun upload() {
        var compressedFile: File? = null
        var nativeResult: String? = null
        var nonCancellationError: Throwable? = null
        try {
            nativeResult = withTimeout(handler.timeoutMs) {
                compressedFile = compressFile(filePath)
                // compressFile blocks without suspending, so a timeout that runs out during
                // compression is only noticed here, and this check keeps the upload from starting.
                coroutineContext.ensureActive()
                // A failed compression ends the block with null, which is reported as
                // upload_failed.
                val file = compressedFile ?: return@withTimeout null
                // UploadHelper gets the raw continuation: a value it returns directly becomes the
                // result, while COROUTINE_SUSPENDED makes the coroutine wait to be resumed.
                val result = suspendCoroutineUninterceptedOrReturn<String?> { UploadHelper.uploadAndAwait(file.path, it) }
                result?.trim()
            }
        } catch (error: CancellationException) {
            nonCancellationError = error
        } catch (error: Exception) {
            // Ordinary exceptions are swallowed after logging, and the callback reports failure
            // because nativeResult stays null.
            AppLog.logError("ShareCardAudit", "Audit image upload failed", error)
        } catch (error: Throwable) {
            nonCancellationError = error
        } finally {
            try {
                compressedFile?.delete()
            } catch (error: Throwable) {
                callback.sendNativeResult(nativeResult)
                throw error
            }
        }
        callback.sendNativeResult(nativeResult)
        nonCancellationError?.let { throw it }
    }

    // Delivered even when the upload coroutine was cancelled.
    private suspend fun ResultListener2.sendNativeResult(nativeResult: String?) {
        withContext(NonCancellable + handler.dispatcher) {
            handler.started.set(false)
            if (nativeResult.isNullOrEmpty()) {
                onResult(NativeResult.failure(-1, "upload_failed"))
            } else {
                onResult(
                    NativeResult.success(
                        mapOf("fileKey" to nativeResult)
                    )
                )
            }
        }
    }

    /**
     * Returns null on unreadable dimensions, failed or out-of-memory decoding, or a failed JPEG
     * write.
     */
    private fun compressFile(path: String): File? {
        val decodedOptions = try {
            val options = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
                inSampleSize = 1
            }
            BitmapFactory.decodeFile(path, options)
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null
            }
            // inSampleSize doubles while it is at most half the integer ratio to the limits:
            // 3600x4000 gives max(4, 2) = 4, so the size goes 1, 2, 4 and decodes to 900x1000,
            // while 1000x1000 gives max(1, 0) = 1 and stays at 1.
            val maxSide = max(
                options.outWidth / MAX_WIDTH,
                options.outHeight / MAX_HEIGHT
            )
            while (options.inSampleSize <= maxSide / 2) {
                options.inSampleSize *= 2
            }
            options.inJustDecodeBounds = false
            BitmapFactory.decodeFile(path, options)
        } catch (_: Exception) {
            return null
        } catch (_: OutOfMemoryError) {
            return null
        } ?: return null

        var scaledBitmap: Bitmap? = null
        var compressedFile: File? = null
        try {
                val decoded = decodedOptions
                // Fits inside 900x1600 without upscaling: a 1000x1000 decode gives min(1, 0.9,
                // 1.6) = 0.9 and becomes 900x900, while 900x1000 gives 1 and is used as is.
                val scale = minOf(
                    1f,
                    minOf(
                        MAX_WIDTH.toFloat() / decoded.width,
                        MAX_HEIGHT.toFloat() / decoded.height
                    )
                )
                val scaled = if (scale < 1f) {
                    val scaledWidth = (decoded.width * scale).toInt().coerceAtLeast(1)
                    val scaledHeight = (decoded.height * scale).toInt().coerceAtLeast(1)
                    scaledBitmap = Bitmap.createScaledBitmap(
                        decoded,
                        scaledWidth,
                        scaledHeight,
                        true
                    )
                    scaledBitmap
                } else {
                    decoded
                }

                compressedFile = File.createTempFile(
                    "share-card-audit-",
                    ".jpg",
                    XYUtilsCenter.getApplication().cacheDir
                )

                val compressed = compressedFile.outputStream().use { output ->
                    scaled.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, output)
                }
                if (!compressed) {
                    compressedFile.delete()
                    compressedFile = null
                }
                return compressedFile
        } catch (_: Exception) {
            compressedFile?.delete()
            return null
        } catch (_: OutOfMemoryError) {
            compressedFile?.delete()
            return null
        } finally {
            // createScaledBitmap can return the source bitmap itself, so the identity check keeps
            // it from being recycled twice.
            if (scaledBitmap != null && scaledBitmap !== decodedOptions) {
                scaledBitmap.recycle()
            }
            decodedOptions.recycle()
        }
    }

    companion object {
        private const val MAX_WIDTH = 900
        private const val MAX_HEIGHT = 1600
        private const val JPEG_QUALITY = 85
    }
}
