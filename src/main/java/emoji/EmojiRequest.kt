/*
 * Request object for the emoji pack call, with platform defaulting to "Android".
 */
package emoji

import com.google.gson.annotations.SerializedName

data class EmojiRequest(@SerializedName("platform")
private val platform: String? = "Android")
