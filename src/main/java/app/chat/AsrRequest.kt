/*
 * Gson request body; the audio property is serialized under the JSON key url.
 */
package app.chat

import com.google.gson.annotations.SerializedName

data class AsrRequest(
    @SerializedName("url")
    val audio: String? = null,
    @SerializedName("extra")
    val extra: String? = null
)
