/*
 * Holds the options for one bitmap decode: a sample size, a scale factor and an optional region.
 * It is a value object whose equality and hash cover all three fields, so two instances built from
 * the same values act as the same key in hash-based collections. toString renders a bracketed
 * summary for logs.
 */
package image

import android.graphics.Rect

internal class DecodeOptions(
    val inSampleSize: Int,
    val scaleFactor: Float,
    val decodeRegion: Rect?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DecodeOptions) return false

        if (inSampleSize != other.inSampleSize) return false
        if (!scaleFactor.equals(other.scaleFactor)) return false
        // Rect compares by its four coordinates, and a null region matches only another null
        // region.
        if (decodeRegion != other.decodeRegion) return false

        return true
    }

    override fun hashCode(): Int {
        var result = inSampleSize
        result = 31 * result + scaleFactor.hashCode()
        // A null region adds 0 to the hash, which keeps it consistent with equals treating two
        // null regions as equal.
        result = 31 * result + (decodeRegion?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val stringBuilder = StringBuilder("[")
        stringBuilder.append(" inSampleSize:").append(inSampleSize.toString())
        stringBuilder.append(", scaleFactor: ").append(scaleFactor.toString())
        stringBuilder.append(", decodeRegion: ").append(decodeRegion?.toString() ?: "null")
        stringBuilder.append(" ]")
        return stringBuilder.toString()
    }
}
