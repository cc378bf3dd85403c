/*
 * Gives one binding's state, false when the JSON omits it, plus optional display text.
 */
package app.account2

import com.google.gson.annotations.SerializedName

data class BindInfo(
    @SerializedName("bindState") val bindState: Boolean = false,
    @SerializedName("showContent") val showContent: String? = null
)
