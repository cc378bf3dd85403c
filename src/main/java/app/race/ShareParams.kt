/*
 * Outer wrapper: ShareInfo sits under the share_info key and may be null.
 */
package app.race

import com.google.gson.annotations.SerializedName

data class ShareParams(
    @SerializedName("share_info")
    val shareInfo: ShareInfo? = null
)
