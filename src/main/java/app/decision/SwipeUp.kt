/*
 * Gson-mapped swipe-up setting with an enabled flag that defaults to false and a deeplink string.
 */
package app.decision

import com.google.gson.annotations.SerializedName

data class SwipeUp(
    @SerializedName("enabled") val enabled: Boolean = false,
    @SerializedName("deeplink") val deeplink: String = ""
)
