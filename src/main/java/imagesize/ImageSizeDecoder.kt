package imagesize

import android.graphics.BitmapFactory
import android.media.ExifInterface
import app.decode.BitmapDecodeUtils
import com.dorbevo.sigma.album.api.data.FileCompat
import java.io.ByteArrayInputStream
import java.io.InputStream

/**
 * Reads an image's size and EXIF rotation without decoding its pixels. Width and height are as
 * shown, so a picture rotated by 90 or 270 degrees has them swapped.
 */
object ImageSizeDecoder {

    data class DecodedSize(val width: Int, val height: Int, val rotation: Int)

    /** Reads [input] (closing it); when it holds no readable image, [file] is read instead. */
    @JvmStatic
    fun decode(file: FileCompat?, input: InputStream): DecodedSize {
        var bytes = input.use { it.readBytes() }
        var options = bounds(bytes)
        if (options.outWidth <= 0 && file != null) {
            bytes = file.openInputStream()?.use { it.readBytes() } ?: bytes
            options = bounds(bytes)
        }
        val rotation = try {
            BitmapDecodeUtils.getOrientationDegree(ExifInterface(ByteArrayInputStream(bytes)))
        } catch (e: Exception) {
            0
        }
        return if (rotation == 90 || rotation == 270) {
            DecodedSize(options.outHeight, options.outWidth, rotation)
        } else {
            DecodedSize(options.outWidth, options.outHeight, rotation)
        }
    }

    private fun bounds(bytes: ByteArray): BitmapFactory.Options {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
        return options
    }
}
