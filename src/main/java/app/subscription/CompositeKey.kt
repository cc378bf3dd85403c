/*
 * Decode options whose equality and hash depend only on five inherited fields. This lets instances
 * act as keys in hash-based maps. Any other option fields are ignored, so options that differ only
 * there compare equal. Both methods read the same five fields, which keeps equal objects' hashes
 * equal.
 */
package app.subscription

import com.facebook.imagepipeline.common.ImageDecodeOptions
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder

class CompositeKey(builder: ImageDecodeOptionsBuilder<*>) : ImageDecodeOptions(builder) {
  public override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    // The exact runtime class must match. A plain ImageDecodeOptions with identical fields is
    // never equal to a CompositeKey.
    if (other == null || javaClass != other.javaClass) {
      return false
    }

    val otherOptions = other as ImageDecodeOptions

    // Equal only when runtime classes match and the first five inherited fields are all equal.
    return minDecodeIntervalMs == otherOptions.minDecodeIntervalMs &&
        maxDimensionPx == otherOptions.maxDimensionPx &&
        decodePreviewFrame == otherOptions.decodePreviewFrame &&
        useLastFrameForPreview == otherOptions.useLastFrameForPreview &&
        decodeAllFrames == otherOptions.decodeAllFrames
  }

  public override fun hashCode(): Int {
    // Uses the standard 31-multiplier chaining over the same fields that equals compares.
    var result = minDecodeIntervalMs.hashCode()
    result = 31 * result + maxDimensionPx.hashCode()
    result = 31 * result + decodePreviewFrame.hashCode()
    result = 31 * result + useLastFrameForPreview.hashCode()
    result = 31 * result + decodeAllFrames.hashCode()
    return result
  }
}
