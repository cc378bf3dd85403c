/*
 * Root of the parsed config: a version, default 1, and a channel list.
 */
package zenbefen

import com.google.gson.annotations.SerializedName

internal data class UnsyncedReasonConfig(
    @SerializedName("version") val version: Int = 1,
    @SerializedName("channels") val channels: List<UnsyncedReasonChannelConfig>? = null,
)
