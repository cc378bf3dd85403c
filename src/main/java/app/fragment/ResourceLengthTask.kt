package app.fragment

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.net.Uri

/**
 * The size of the resource behind an android.resource uri, as its asset file descriptor reports
 * it, or -1 when it cannot be opened. kind only tells the call sites apart.
 */
class ResourceLengthTask(
    private val kind: Int,
    private val context: Context,
    private val uri: Uri
) : () -> Long {

    override fun invoke(): Long {
        var descriptor: AssetFileDescriptor? = null
        return try {
            descriptor = context.contentResolver.openAssetFileDescriptor(uri, "r")
            descriptor?.length ?: -1L
        } catch (e: Exception) {
            e.printStackTrace()
            -1L
        } finally {
            descriptor?.close()
        }
    }
}
