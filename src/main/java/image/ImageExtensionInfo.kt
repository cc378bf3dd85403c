/*
 * Carries extra per-image display options for the image pipeline, such as rounding shape, width
 * and a cacheable flag. Equality and hashing use only scaleType, width, rotation, ratio and
 * isCacheable. Instances that differ only in listener, transformOption, attachments, isDisabled or
 * the other flags therefore compare equal and hash alike. toString serializes the object to JSON
 * through Gson.
 */
package image

import app.threads.GsonProvider
import album.thumbnail.ViewAttachCallback
import com.google.gson.reflect.TypeToken
import com.facebook.imagepipeline.image.ImageInfo
import imagepipeline.NoOpRequestListener
import com.facebook.imagepipeline.request.Postprocessor

class ImageExtensionInfo(
    val scaleType: ImageRoundingShape = ImageRoundingShape.DEFAULT,
    val width: Int = 0,
    val transformOption: ViewAttachCallback? = null,
    val isCacheable: Boolean = false,
    var isDisabled: Boolean = false
) {

    /**
     * The TypeToken subclass captures ImageExtensionInfo as the reflective type passed to Gson in
     * toString.
     */
    private class ImageExtensionInfoToken : TypeToken<ImageExtensionInfo>()

    val height: Int = 0
    val rotation: Int = 0
    val ratio: Float = 0f

    val hasCrop: Boolean = false

    // 是否允许远端图片
    val allowRemote = false

    // 是否为fake扩展
    val fakeFlag: Boolean = false

    val isFinal: Boolean = false

    // 是否为小图（小图保留淡入）
    val isSmall: Boolean = false
    val listener: NoOpRequestListener<ImageInfo>? = null

    /**
     * Mutable list of postprocessors. It is left out of equals and hashCode, so adding to it never
     * changes the object's hash.
     */
    val attachments = mutableListOf<Postprocessor>()

    /**
     * isCacheable does not count here, so a cacheable instance with all other values at their
     * defaults still reports true.
     */
    fun isDefault() = scaleType == ImageRoundingShape.DEFAULT && width == 0
            && rotation == 0 && ratio == 0F

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ImageExtensionInfo

        if (scaleType != other.scaleType) return false
        if (width != other.width) return false
        if (rotation != other.rotation) return false
        if (ratio != other.ratio) return false
        if (isCacheable != other.isCacheable) return false

        return true
    }

    override fun hashCode(): Int {
        var result = scaleType.hashCode()
        result = 31 * result + width
        result = 31 * result + rotation
        result = 31 * result + ratio.hashCode()
        result = 31 * result + isCacheable.hashCode()
        return result
    }

    override fun toString(): String {
        return GsonProvider.plainGson.toJson(this, ImageExtensionInfoToken().type)
    }
}
