/*
 * Describes one image load request and derives the disk path where its decoded bitmap is cached.
 * The cache key is fixed at construction from the source path, size, scale type, bitmap config and
 * extension flags. isLocalFile decides whether the uri can be read directly, and isCached checks
 * that the cache file exists and has content. realUri, rotationAngle and imageRequest are mutable,
 * set after construction and left out of equality.
 */
package image

import android.graphics.Bitmap
import android.net.Uri
import app.training.AppUtils
import bitmap.loader.LocalImageCache
import com.facebook.imagepipeline.request.ImageRequest
import java.io.File
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class RequiredParams(
    var uri: Uri,
    val width: Int,
    val height: Int,
    val scaleType: ResizeOption,
    val bitmapConfig: Bitmap.Config,
    val extraInfo: ImageExtensionInfo?
) {
    /**
     * The shorter form defaults the bitmap config to ARGB_8888.
     */
    constructor(
        uri: Uri,
        width: Int,
        height: Int,
        scaleType: ResizeOption,
        extraInfo: ImageExtensionInfo?
    ) : this(uri, width, height, scaleType, Bitmap.Config.ARGB_8888, extraInfo)

    // Cache file path: upper-case MD5 hex of the source path followed by the request parameters
    val cacheKey = AppUtils.getFilePath(uri).let { id ->
        if (id.isEmpty())
            ""
        else if (id.startsWith(LocalImageCache.cacheDirName))
            // A path already inside the local cache directory is used unchanged as its own key.
            id
        else {
            // The digest is taken over the UTF-8 bytes of the file path. Both checked exceptions
            // are rethrown unchecked, so construction fails outright if MD5 is unavailable.
            val digest = try {
                MessageDigest.getInstance("MD5").digest(id.toByteArray(Charset.forName("UTF-8")))
            } catch (e: NoSuchAlgorithmException) {
                throw RuntimeException("NoSuchAlgorithmException", e)
            } catch (e: UnsupportedEncodingException) {
                throw RuntimeException("UnsupportedEncodingException", e)
            }
            var hashMD5 = ""
            if (digest.isNotEmpty()) {
                val hexDigits = charArrayOf(
                    '0', '1', '2', '3', '4', '5', '6', '7',
                    '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
                )
                val chars = CharArray(digest.size * 2)
                var index = 0
                for (value in digest) {
                    // Each byte yields two characters, high nibble first. The mask removes the
                    // sign extension from toInt, so byte -1 becomes "FF" and 0x0A becomes "0A".
                    chars[index++] = hexDigits[value.toInt() shr 4 and 0xf]
                    chars[index++] = hexDigits[value.toInt() and 0xf]
                }
                hashMD5 = String(chars)
            }
            // Gives, for example, "<cache dir>/<32 hex chars>_200_100_<scale ordinal>_<config
            // ordinal>_false.webp". The last flag is true only when extraInfo exists, is default
            // and is cacheable. Because enum ordinals are embedded, reordering ResizeOption
            // changes every key.
            LocalImageCache.bitmapCacheDir.value + '/' +
                hashMD5 +
                "_$width" +
                "_$height" +
                "_${scaleType.ordinal}" +
                "_${bitmapConfig.ordinal}" +
                "_${extraInfo?.run { isDefault() && isCacheable } == true}" +
                ".webp"
        }
    }

    var imageRequest: ImageRequest? = null
    var rotationAngle: Int = 0

    /**
     * realUri starts as the same uri. Neither it nor a later reassignment of uri changes the
     * cacheKey computed at construction.
     */
    var realUri = uri

    /**
     * Accepts file uris, or http-prefixed uris when extraInfo allows remote, and only with no
     * extension info or default extension info. Paths inside the cache directory, and extensions
     * outside the supported formats, are rejected.
     */
    fun isLocalFile(): Boolean {
            val scheme = uri.scheme
            if (scheme != null &&
                (scheme == "file" || (scheme.startsWith("http") && extraInfo?.allowRemote == true))
            ) {
                if (extraInfo == null || extraInfo.isDefault()) {
                    if (uri.toString().startsWith(LocalImageCache.cacheDirName)) {
                        return false
                    }
                    val ext = AppUtils.getFileExtension(uri)
                    // An extension containing '/' is accepted, as is any listed format.
                    return ext.contains('/') || LocalImageCache.supportedFormats.value.contains(
                        ext
                    )
                }
            }
            // 外部uri或者非本地可识别格式
            return false
        }

    /**
     * A cache file of zero length counts as not cached.
     */
    fun isCached() = File(cacheKey).run { exists() && length() > 0L }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RequiredParams

        if (uri != other.uri) return false
        if (width != other.width) return false
        if (height != other.height) return false
        if (bitmapConfig != other.bitmapConfig) return false
        if (scaleType != other.scaleType) return false
        // This compares through ImageExtensionInfo.equals, so only its scale type, width,
        // rotation, ratio and cacheable flag matter.
        if (extraInfo != other.extraInfo) return false
        return true
    }

    override fun hashCode(): Int {
        var result = uri.hashCode()
        result = 31 * result + width
        result = 31 * result + height
        result = 31 * result + bitmapConfig.hashCode()
        result = 31 * result + scaleType.hashCode()
        result = 31 * result + (extraInfo?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return StringBuilder("[")
            .append(" originUri:").append(uri.toString())
            .append(", realUri: ").append(realUri.toString())
            .append(", requiredWidth: ").append(width.toString())
            .append(", requiredHeight: ").append(height.toString())
            .append(", scaleType: ").append(scaleType.toString())
            .append(", bitmapConfig: ").append(bitmapConfig.toString())
            .append(", rotationAngle: ").append(rotationAngle.toString())
            .append(" ]")
            .toString()
    }
}
