/*
 * Pairs share data with the channels listed under the share_entries key; either may be null.
 */
package app.race

import com.ixrara.slytherin.data.bean.share.ShareChannel
import com.google.gson.annotations.SerializedName

data class ShareInfo(
    @SerializedName("data")
    val data: ShareData? = null,
    @SerializedName("share_entries")
    val shareChannels: List<ShareChannel>? = null
)
