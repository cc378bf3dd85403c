package app.homeconfig

import com.google.gson.annotations.SerializedName

/**
 * Whether the tab shows the badge for a new sport summary.
 */
data class TabNotifyResponse(
    @SerializedName("needShowBadge")
    val needShowBadge: Boolean = false
)
