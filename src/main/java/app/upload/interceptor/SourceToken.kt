/*
 * Pairs an upload source and a token parsed from a file name with a tag. The pair counts as valid
 * when both source and token are non-empty.
 */
package app.upload.interceptor

import android.text.TextUtils
import app.payload.UploadRequest

data class SourceToken(
  val source: String,
  @JvmField val token: String,
  val tag: String
) {

  /**
   * tag is not checked, so it may be empty.
   */
  fun isValid(): Boolean {
    return !TextUtils.isEmpty(source) && !TextUtils.isEmpty(token)
  }

  /**
   * Adds isPush, which is true when source equals any of the three push tags.
   */
  override fun toString(): String {
    return "SourceToken(source='$source', token='$token', tag='$tag', isValid=${isValid()}, isPush=" +
        "${source == UploadRequest.UploadSource.PUSH_FILE.tag ||
            source == UploadRequest.UploadSource.PUSH_LOG.tag ||
            source == UploadRequest.UploadSource.PUSH_CUSTOM.tag})"
  }

}
